/*
 * Base rule set that keeps its rules in a map keyed by rule ID. Rules are added one at a time;
 * getRules copies the map's values into a new list, and getSortedRules orders that copy by
 * salience, highest first, logging the list before and after sorting.
 */
package mirevel.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mirevel.engine.context.Log;

@SuppressWarnings("rawtypes")
public class AbstractRuleSet implements IRuleSet {
	/**
	 * Adding a rule whose ID is already present replaces the earlier one.
	 */
	public Map<String, DRule> rules = new HashMap<String, DRule>();

	public void addRule(DRule uRule) {
		this.rules.put(uRule.getRuleID(), uRule);
	}

	/**
	 * Returns a new list each call, in HashMap order, which is unspecified.
	 */
	public List<DRule> getRules() {
		List<DRule> list = new ArrayList<DRule>();
		for (Object key : rules.keySet()) {
			list.add(rules.get(key));
		}
		return list;
	}

	public DRule getRule(String ruleId) {
		return rules.get(ruleId);
	}

	public List<DRule> getSortedRules() {
		List<DRule> list = this.getRules();

		// Descending salience, e.g. saliences 1, 5, 3 sort as 5, 3, 1; Collections.sort is stable,
		// so equal saliences keep their getRules order.
		Comparator comp = new Comparator() {
			@Override
			public int compare(Object o1, Object o2) {
				DRule d1 = (DRule) o1;
				DRule d2 = (DRule) o2;
				if (d1.getSalience() < d2.getSalience()) {
					return 1;
				} else if (d1.getSalience() == d2.getSalience()) {
					return 0;
				} else {
					return -1;
				}
			}
		};
		Log.info("### 排序前List<DRule>: %s", list);
		Collections.sort(list, comp);
		Log.info("### 排序后List<DRule>: %s", list);
		return list;
	}

	@Override
	public void init(Session session) {
	}
}
