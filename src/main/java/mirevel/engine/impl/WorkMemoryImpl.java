/*
 * In-memory store behind a session, holding facts in lists grouped by class, globals found either
 * by type or by string key, and parameter maps keyed by rule ID and then by name. createSession
 * binds a new SessionImpl to this instance, so all sessions from one memory share this state.
 */
package mirevel.engine.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mirevel.engine.Fact;
import mirevel.engine.FactStatus;
import mirevel.engine.Session;
import mirevel.engine.WorkingMemory;

public class WorkMemoryImpl implements WorkingMemory {
	private Map<Class<?>,List<Fact>> facts=new HashMap<Class<?>, List<Fact>>();
	private  Map<Class<?>,Object>  globalsByType=new HashMap<Class<?>,Object> ();
	private Map<String,Object>  globalsByKey=new HashMap<String,Object> ();
	
	private Map<String,Map<String, Object>> dRuleParams=new HashMap<String, Map<String, Object>>();
	
	@Override
	public List<Fact> getFact(Class clazz) {
		List<Fact> l= facts.get(clazz);
		// An unknown class gives a new empty list that is not stored, so adding to it adds no
		// fact.
		return l==null?new ArrayList<>():l;
		
	}

	@Override
	public Fact insertFact(Class clazz, Object obj) {
		Fact f=new Fact();
		f.setFactStatus(FactStatus.INSERT);
		f.setObjFact(obj);
		// Facts are grouped by the exact class given; SessionImpl passes t.getClass(), so a String
		// fact is not returned by getFact(Object.class).
		if(!facts.containsKey(clazz)){
			List<Fact> l=new ArrayList<>();
			facts.put(clazz, l);
		}
		facts.get(clazz).add(f);
		return f;
	}

	@Override
	public <T> T getGlobal(Class<T> type) {
		return (T) globalsByType.get(type);
	}

	@Override
	public<T>  void setGlobal(Class<T> type ,T  t) {
		globalsByType.put(type, t);
	}

	@Override
	public Object getGlobal(String key) {
		return globalsByKey.get(key);
	}

	@Override
	public  void setGlobal(String key, Object obj) {
		globalsByKey.put(key, obj);
	}
	
	
	@Override
	public void setDRuleParam(String ruleId,String key, Object obj) {
		Map<String,Object> map = null;
		// Creates a rule's inner map on its first parameter; setting (r1,a,1) then (r1,b,2) gives
		// r1 -> {a=1, b=2}.
		if(dRuleParams.get(ruleId) == null){
			map = new HashMap<>();
		}else{
		    map = dRuleParams.get(ruleId);
		}
	    map.put(key, obj);	
	    dRuleParams.put(ruleId, map);
	}


	@Override
	public Object getDRuleParam(String ruleId, String key) {
		Map<String,Object> map = dRuleParams.get(ruleId);
		if(map != null){			
		  return  map.get(key);
		}else{
		  return null;	
		}
	}

	@Override
	public Session createSession() {
		return new SessionImpl(this);
	}
	
}
