package mirevel.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Test;

import example.Order;
import mirevel.dsl.ruleset.RuleSetModule;
import mirevel.engine.impl.RuleSetEngine;
import mirevel.util.ResourceLocator;

/**
 * Runs in target/test-run (see pom.xml): each test writes app/<name>/ruleset and loads it as an application does.
 */
public class RuleSetTest {

	private static final Logger LOGGER = Logger.getLogger("mirevel");
	private final List<String> logged = new ArrayList<String>();
	private final Handler handler = new Handler() {
		@Override
		public void publish(LogRecord record) {
			logged.add(record.getMessage());
		}

		@Override
		public void flush() {
		}

		@Override
		public void close() {
		}
	};

	{
		LOGGER.addHandler(handler);
	}

	@After
	public void end() {
		LOGGER.removeHandler(handler);
		RULE.end();
	}

	/** A rule that sets each order's discount to %d. */
	private static final String MARK = "rule \"mark\" \"\" salience 1\nwhen example.Order o : true\nthen\n\to.discount = %d;\nend\n";

	/** Writes app/<app>/ruleset/<name>.ruleset for each name, text pair. */
	private static File write(String app, String... files) throws IOException {
		File dir = new File("app/" + app + "/ruleset");
		dir.mkdirs();
		for (int i = 0; i < files.length; i += 2) {
			Files.write(new File(dir, files[i] + ".ruleset").toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		return dir;
	}

	private static RuleSetEngine load(String app) {
		return new RuleSetModule().loadRules(new ResourceLocator(new File("app/" + app)), RuleSetTest.class.getClassLoader());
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

	@Test
	public void runsRulesBySalienceWithGlobalsParamsUpdateAndDelete() throws IOException {
		write("run", "Shop", "import example.Order\n\n"
				+ "rule \"gift\" \"after the discount, orders with one get a gift order\" salience 1\n"
				+ "when Order o : o.discount > 0\nthen\n\tsession.insert(new Order(o.customer + \" gift\", 0));\nend\n\n"
				+ "rule \"discount\" \"the parameter, for the vip of the global\" salience 5\n"
				+ "when Order o : o.customer.equals(session.getGlobal(\"vip\"))\n"
				+ "then\n\to.discount = (Integer) session.getDRuleParam(\"discount\", \"off\");\nend\n\n"
				+ "rule \"replace\" \"orders above the limit global are replaced\" salience 9\n"
				+ "when Order o : o.total > session.getGlobal(Integer.class)\n"
				+ "then\n\tsession.update(o, new Order(o.customer, session.getGlobal(Integer.class)));\nend\n\n"
				+ "rule \"drop\" \"empty orders go\" salience 8\nwhen Order o : o.total == 0\nthen\n\tsession.delete(o);\nend\n");
		load("run");
		RULE.begin();
		RULE.setInput(Arrays.asList(new Order("ann", 500), new Order("bob", 40), new Order("cid", 0)));
		RULE.setGlobal(100);
		RULE.setGlobal("vip", "ann");
		RULE.setDRuleParam("discount", "off", 15);
		RULE.callRuleSet("Shop");
		assertEquals("[ann: total=100, discount=15, bob: total=40, discount=0, ann gift: total=0, discount=0]",
				RULE.getOutput(Order.class).toString());
	}

	@Test
	public void laterRuleSetWinsOnOneIdAndUnknownNamesRunNothing() throws IOException {
		write("two", "First", String.format(MARK, 1), "Second", String.format(MARK, 2),
				"Other", "rule \"other\" \"\" salience 1\nwhen example.Order o : true\nthen\n\to.total = 7;\nend\n");
		load("two");
		assertEquals("[x: total=7, discount=2]", run(Arrays.asList(new Order("x", 1)), "First", "Missing", "Second", "Other").toString());
		assertTrue(logged.stream().anyMatch(m -> m.contains("获取RuleSet(Missing)异常")));
	}

	@Test
	public void aThrowingRuleOrAnUpdateOfNoFactLeavesTheOthersRunning() throws IOException {
		write("errors", "Faulty", "import example.Order\n\n"
				+ "rule \"boom\" \"throws\" salience 9\nthen\n\tthrow new IllegalStateException(\"boom\");\nend\n\n"
				+ "rule \"stranger\" \"updates an object that is no fact\" salience 5\n"
				+ "when Order o : true\nthen\n\tsession.update(new Order(\"stranger\", 1), new Order(\"replaced\", 1));\nend\n\n"
				+ "rule \"after\" \"still runs\" salience 1\nwhen Order o : true\nthen\n\to.discount = 3;\nend\n");
		load("errors");
		assertEquals("[x: total=1, discount=3]", run(Arrays.asList(new Order("x", 1)), "Faulty").toString());
		assertTrue(logged.stream().anyMatch(m -> m.contains("要更新的[stranger: total=1, discount=0]不存在！")));
	}

	@Test
	public void emptyFoldersLoadNothingAndBadFilesAreSkipped() throws IOException {
		assertNull(load("missing"));
		write("empty");
		assertNull(load("empty"));
		assertEquals(2, logged.stream().filter(m -> m.equals("ruleset目录为空!")).count());

		write("mixed", "Bad", "rule \"bad\" salience 1\nthen\nend\n",
				"Good", "rule \"good\" \"\" salience 1\nwhen example.Order o : true\nthen\n\to.discount = 4;\nend\n");
		load("mixed");
		assertTrue(logged.contains("装载规则文件Bad.ruleset失败！"));
		assertEquals("[x: total=1, discount=4]", run(Arrays.asList(new Order("x", 1)), "Bad", "Good").toString());
	}

	@Test
	public void anEditedFileTakesEffectAtItsNextUse() throws IOException {
		File dir = write("reload", "Live", String.format(MARK, 1));
		load("reload");
		assertEquals("[x: total=1, discount=1]", run(Arrays.asList(new Order("x", 1)), "Live").toString());
		RULE.end();
		File file = new File(dir, "Live.ruleset");
		long before = file.lastModified();
		write("reload", "Live", String.format(MARK, 2));
		file.setLastModified(before + 2000);
		assertEquals("[x: total=1, discount=2]", run(Arrays.asList(new Order("x", 1)), "Live").toString());
	}
}
