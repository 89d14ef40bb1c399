/*
 * Contract for a rule set: lookup by ID, unordered and priority-sorted listing, and initialization
 * against a session.
 */
package mirevel.engine;

import java.util.List;

public interface IRuleSet {

	public List<DRule> getRules();

	public DRule getRule(String ruleId);

	public List<DRule> getSortedRules();
	
	public void init(Session session);
}
