package mirevel.engine;

import java.io.File;
import java.util.Arrays;

import example.Order;
import mirevel.dsl.ruleset.RuleSetModule;
import mirevel.util.ResourceLocator;

/**
 * The host's part: load app/demo's rule sets, run them over a few orders, print what they left.
 * Run with example/ as the working directory.
 */
public class Example {

	public static void main(String[] args) {
		new RuleSetModule().loadRules(new ResourceLocator(new File("app/demo")), Example.class.getClassLoader());
		RULE.begin();
		RULE.setInput(Arrays.asList(new Order("ann", 150), new Order("bob", 40), new Order("cid", 0)));
		RULE.setGlobal("vip", "bob");
		RULE.setDRuleParam("bigOrder", "off", 15);
		RULE.callRuleSet("Demo");
		for (Object order : RULE.getOutput(Order.class)) {
			System.out.println(order);
		}
		RULE.end();
	}
}
