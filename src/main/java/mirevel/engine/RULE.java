/*
 * Static helpers that run one rule-set pass through the context. begin() creates a new working
 * memory and session and stores both in the context; setInput, setGlobal and setDRuleParam fill
 * that memory, callRuleSet runs the named rule sets in the session, and getOutput reads the
 * results. end() clears both entries, so every call between begin() and end() shares the same
 * memory and session.
 */
package mirevel.engine;

import java.util.ArrayList;
import java.util.List;

import mirevel.context.Context;
import mirevel.engine.context.Log;
import mirevel.engine.impl.RuleSetFactory;
import mirevel.engine.impl.WorkMemoryImpl;

public class RULE {
	private static WorkingMemory getWM() {
		return Context.getInstance(WorkingMemory.class);
	}
	
	private static Session getSession(){
		return Context.getInstance(Session.class);
	}

	static void begin() {
		Log.info("############# RULESET BEGIN ##############");
		WorkingMemory wm = new WorkMemoryImpl();
		Session s = wm.createSession();
		Context.setInstance(WorkingMemory.class, wm);
		Context.setInstance(Session.class, s);
	}

	/**
	 * Each object is inserted under its runtime class, so getOutput must ask for that exact class.
	 */
	static void setInput(List list) {
		for (Object obj : list) {
			getWM().insertFact(obj.getClass(), obj);
		}
	}

	/**
	 * Collects the objects of every fact of the class whose status is not DELETE.
	 */
	static List getOutput(Class clazz) {
		List list = new ArrayList();
		List<Fact> facts = getWM().getFact(clazz);
		Log.info("### getOutput(%s) => size : [%s]",clazz.getName(),facts.size());
		for (Fact fact : facts) {
			if (fact.getFactStatus() != FactStatus.DELETE) {
				list.add(fact.getObjFact());
			}
		}
		return list;
	}

	/**
	 * Keyed by the runtime class of the value, not by a declared supertype.
	 */
	static <T> void setGlobal(T t) {
		getWM().setGlobal((Class<T>) t.getClass(), t);
	}

	static <T> void setGlobal(String key, Object obj) {
		getWM().setGlobal(key, obj);
	}
	
	static <T> void setDRuleParam(String ruleId,String key,Object obj){
		getWM().setDRuleParam(ruleId, key, obj);
	}

	static void callRuleSet(String... rulefile) {
		getSession().callRules(RuleSetFactory.getRuleSet(getSession(),rulefile));
	}

	/**
	 * Clears both entries, so a later call before the next begin() finds no memory or session in
	 * the context.
	 */
	static void end() {
		Log.info("############# RULESET END ##############");
		Context.setInstance(WorkingMemory.class, null);
		Context.setInstance(Session.class, null);
	}
}
