package mirevel.engine;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import example.Order;
import mirevel.dsl.ruleset.RuleSetModule;
import mirevel.util.ResourceLocator;

/**
 * Runs in target/test-run (see pom.xml): each test writes app/<name>/ruleset and loads it as an application does.
 */
public class RuleSetTest {

	@After
	public void end() {
		RULE.end();
	}

	/** Writes app/<app>/ruleset/<name>.ruleset for each name, text pair. */
	private static File write(String app, String... files) throws IOException {
		File dir = new File("app/" + app + "/ruleset");
		dir.mkdirs();
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(dir, files[i] + ".ruleset").toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return dir;
	}

	private static void load(String app) {
		new RuleSetModule().loadRules(new ResourceLocator(new File("app/" + app)), RuleSetTest.class.getClassLoader());
	}

	private static List<?> run(List<?> input, String... ruleSets) {
		RULE.begin();
		RULE.setInput(input);
		RULE.callRuleSet(ruleSets);
		return RULE.getOutput(Order.class);
	}

	@Test
	public void translatesLoadsAndRunsARuleSetFile() throws IOException {
		write("build", "Orders", "import example.Order\n\n"
				+ "rule \"pair\" \"two conditions, commas inside calls\" salience 3\n"
				+ "when Order o : o.total > Math.max(1, 2), o.customer.contains(\",\")\n"
				+ "then\n\to.discount = 1;\nend\n\n"
				+ "rule \"off\" \"disabled\" salience 2 disabled\nwhen Order o : true\nthen\n\to.discount = 99;\nend\n\n"
				+ "rule \"always\" \"no when\" salience 1\nthen\n\tsession.insert(new Order(\"new\", 1));\nend\n");
		load("build");
		Order match = new Order("a,b", 5);
		Order noComma = new Order("ab", 5);
		Order small = new Order("c,d", 2);
		List<?> out = run(Arrays.asList(match, noComma, small), "Orders");
		assertEquals("[a,b: total=5, discount=1, ab: total=5, discount=0, c,d: total=2, discount=0, new: total=1, discount=0]",
				out.toString());
	}
}
