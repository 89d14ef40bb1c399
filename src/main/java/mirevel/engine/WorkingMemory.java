package mirevel.engine;

import java.util.List;

/**
 * Per-run store of facts grouped by class, globals keyed by class or string, and parameters keyed
 * by rule ID and name; it also creates the sessions that work on it.
 */
public interface WorkingMemory {
	
	/**
	 * RULE.getOutput reads this list and drops facts whose status is DELETE.
	 */
	public List<Fact> getFact(Class clazz) ;
	
	public Fact insertFact(Class clazz, Object obj) ;
	
	public <T> T getGlobal(Class<T> clazz);
	
	public <T> void setGlobal(Class<T> clazz, T obj);
	
	public void setGlobal(String key, Object obj);
	
	public Object getGlobal(String key);
	
	/**
	 * Parameters are scoped to one rule ID, so the same key can hold different values for
	 * different rules.
	 */
	public void setDRuleParam(String ruleId,String key,Object pobj);
	
	public Object getDRuleParam(String ruleId,String key);
	
	public Session createSession();
}
