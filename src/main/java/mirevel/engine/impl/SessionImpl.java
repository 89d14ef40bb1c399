/*
 * Session over a WorkingMemory: insert stores each fact in the working memory and also indexes its
 * Fact wrapper by the object itself, so update and delete can find it later. Globals and rule
 * parameters pass straight through to the working memory. callRules runs a rule set's sorted rules
 * in order, logging and catching each rule's exception so one failing rule does not stop the rest.
 */
package mirevel.engine.impl;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mirevel.engine.DRule;
import mirevel.engine.Fact;
import mirevel.engine.FactStatus;
import mirevel.engine.IRuleSet;
import mirevel.engine.Session;
import mirevel.engine.WorkingMemory;
import mirevel.engine.context.Log;

public class SessionImpl implements Session {
	
	/**
	 * Keyed by the fact object, so lookups rely on its equals and hashCode; two equal objects
	 * share one entry and the later put wins.
	 */
	Map<Object,Fact> factMap=new HashMap<Object,Fact>();
	WorkingMemory wm;
	
	public SessionImpl(WorkingMemory wm ) {
		this.wm=wm;
	}
	
	@Override
	public <T> void update(T oldT, T newT) {
		// The same Fact is kept and only its object and key change, so the Fact already held in
		// working memory sees newT too.
		Fact f=factMap.remove(oldT);
		if(f==null){
			Log.warn("要更新的[%s]不存在！",oldT);
			return;
		}
		else{
			f.setObjFact(newT);
			factMap.put(newT, f);
		}
	}

	@Override
	public  <T> void insert(T t) {
		factMap.put(t, wm.insertFact(t.getClass(), t));
	}

	@Override
	public  <T> void delete(T t) {
		// t must have been inserted or registered first, otherwise get returns null and this
		// throws NullPointerException; the entry stays in factMap with only its status changed.
		factMap.get(t).setFactStatus(FactStatus.DELETE);		
	}

	@Override
	public <T> T getGlobal(Class<T> type) {
		return wm.getGlobal(type);
	}
	@Override
	public Object getGlobal(String key) {
		return wm.getGlobal(key);
	}
	@Override
	public void setGlobal(String key, Object obj) {
		wm.setGlobal(key, obj);		
	}
	@Override
	public Object getDRuleParam(String ruleId,String key) {
		return wm.getDRuleParam(ruleId,key);
	}
	
	@Override
	public WorkingMemory getWorkingMemory() {
		return wm;
	}

	@Override
	public <T> T registerFact(Fact<T>  fact) {
		T t=fact.getObjFact();
		factMap.put(t, fact);
		return t;
	}

	@Override
	public <T> T unRegisterFact(Fact<T>  fact) {
		T t=fact.getObjFact();
		factMap.remove(t);
		return t;
	}

	@Override
	public void callRules(IRuleSet ruleSet) {
		List<DRule> l= ruleSet.getSortedRules();
		for(DRule tmp:l){
			try{
			// Disabled rules are skipped silently, and the finally block checks the flag again so
			// only enabled rules log an end line.
			if(tmp.isEnable()){
				Log.info("### Session 调用规则[%s]开始",tmp);
				tmp.callRule(this);
			}
			}catch(Exception e){
				StringWriter writer = new StringWriter();
				e.printStackTrace(new PrintWriter(writer));
				Log.info("\t### 异常信息：Session 调用规则%s异常:%s", tmp,writer.getBuffer().toString());
				e.printStackTrace();
			}finally{
				if(tmp.isEnable()){
					Log.info("### Session 调用规则[%s]结束\n",tmp);	
				}
			}
			}
		
	}

	


}
