/*
 * A single rule's metadata: ID, description, priority (salience) and enabled flag, with a no-op
 * callRule and null parameter and global maps as defaults.
 */
package mirevel.engine;

import java.util.Map;

public class DRule {

	/**
	 * Default priority is 1; getSortedRules in AbstractRuleSet puts larger values first.
	 */
	private int salience = 1;
	private boolean enable = true;
	private String ruleID;// 规则唯一标示名
	private String ruleDesc;// 规则描述

	public int getSalience() {
		return salience;
	}

	public void setSalience(int salience) {
		this.salience = salience;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getRuleID() {
		return ruleID;
	}

	public void setRuleID(String ruleID) {
		this.ruleID = ruleID;
	}

	public String getRuleDesc() {
		return ruleDesc;
	}

	public void setRuleDesc(String ruleDesc) {
		this.ruleDesc = ruleDesc;
	}

	public void callRule(Session session) {
	}

	@Override
	public String toString() {
		// Renders as <ruleID="r1" ,RuleDesc="d" ,salience="1" ,enable="true">, the form shown in
		// the sort logs.
		return "<" + "ruleID=\"" + this.ruleID + "\" ," + "RuleDesc=\"" + this.ruleDesc + "\" ," + "salience=\""
				+ this.salience + "\" ," + "enable=\"" + this.enable + "\">";
	}

	/**
	 * Both maps default to null, so callers must handle a missing map.
	 */
	public Map<?, ?> getGlobals() {
		return null;
	}
	public Map<?, ?> getParams() {
		return null;
	}
}
