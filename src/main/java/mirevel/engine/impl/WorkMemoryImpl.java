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
	private Map<Class<?>,List<Fact>> wm=new HashMap<Class<?>, List<Fact>>();
	private  Map<Class<?>,Object>  gm=new HashMap<Class<?>,Object> ();
	private Map<String,Object>  gms=new HashMap<String,Object> ();
	
	private Map<String,Map<String, Object>> gmp=new HashMap<String, Map<String, Object>>();
	
	@Override
	public List<Fact> getFact(Class clazz) {
		List<Fact> l= wm.get(clazz);
		return l==null?new ArrayList<>():l;
		
	}

	@Override
	public Fact insertFact(Class clazz, Object obj) {
		Fact f=new Fact();
		f.setFactStatus(FactStatus.INSERT);
		f.setObjFact(obj);
		if(!wm.containsKey(clazz)){
			List<Fact> l=new ArrayList<>();
			wm.put(clazz, l);
		}
		wm.get(clazz).add(f);
		return f;
	}

	@Override
	public <T> T getGlobal(Class<T> type) {
		return (T) gm.get(type);
	}

	@Override
	public<T>  void setGlobal(Class<T> type ,T  t) {
		gm.put(type, t);
	}

	@Override
	public Object getGlobal(String key) {
		return gms.get(key);
	}

	@Override
	public  void setGlobal(String key, Object obj) {
		gms.put(key, obj);
	}
	
	
	@Override
	public void setDRuleParam(String ruleId,String key, Object obj) {
		Map<String,Object> map = null;
		if(gmp.get(ruleId) == null){
			map = new HashMap<>();
		}else{
		    map = gmp.get(ruleId);
		}
	    map.put(key, obj);	
	    gmp.put(ruleId, map);
	}


	@Override
	public Object getDRuleParam(String ruleId, String key) {
		Map<String,Object> map = gmp.get(ruleId);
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
