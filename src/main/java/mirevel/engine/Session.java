package mirevel.engine;

/**
 * Session over a working memory: registers and unregisters facts, runs a rule set, and reads
 * per-rule parameters.
 */
public interface Session extends SessionInterface {
	
	public WorkingMemory getWorkingMemory() ;
	
	public <T> T registerFact(Fact<T> fact) ;
	
	public <T> T unRegisterFact(Fact<T> fact);
	
	public void callRules(IRuleSet ruleSet);
	
	public Object getDRuleParam(String ruleId,String key);
}
