/*
 * Builds the rule-set engine from the files in the "ruleset" resource directory after
 * configuration. One Xtext injector supplies the DSL generator shared by all files; each file
 * ending in ".ruleset" becomes an auto-reloading ReloadableRuleSet, is loaded once, and is
 * registered in the engine under its base name. The engine is then stored in the prototype context
 * and returned, or null is returned when the directory is missing or empty.
 */
package mirevel.dsl.ruleset;

import com.google.common.base.Objects;
import com.google.inject.Injector;

import java.io.File;

import mirevel.annotations.AfterConfig;
import mirevel.context.Context;
import mirevel.convert.DslToJava;
import mirevel.engine.IRuleSet;
import mirevel.engine.context.Log;
import mirevel.engine.impl.RuleSetEngine;
import mirevel.util.ReloadableSupplier;
import mirevel.util.ResourceLocator;

import tds.dsl.rules.RulesStandaloneSetup;

public class RuleSetModule {

	@AfterConfig
	public RuleSetEngine loadRules(ResourceLocator rl, ClassLoader loader) {
		RuleSetEngine result = null;
		RuleSetEngine engine = new RuleSetEngine();
		final File dir = rl.getFile("ruleset");
		File[] files = dir.listFiles();
		if ((!Objects.equal(files, null)) && files.length > 0) {
			// The injector and EMF registration are set up only when there is at least one file,
			// and only once for the whole directory.
			Injector injector = new RulesStandaloneSetup().createInjectorAndDoEMFRegistration();
			DslToJava interpret = injector.getInstance(DslToJava.class);
			Log.info("循环加载ruleset目录下所有脚本文件");
			for (final File file : files) {
				Log.info("加载ruleset文件: %s", file.getPath());
				String fileName = file.getName().substring(0, file.getName().indexOf("."));
				// Only the exact suffix "ruleset" after the first dot qualifies; other files are
				// skipped.
				if (file.getName().substring(file.getName().indexOf(".") + 1).equals("ruleset")) {
					ReloadableSupplier<IRuleSet> reloadableRuleSet = null;
					try {
						reloadableRuleSet = new ReloadableRuleSet(file, rl, loader, interpret, true);
						// Loads eagerly so a broken file is reported at startup; the failure is
						// logged, not rethrown, and loading goes on with the next file.
						reloadableRuleSet.get();
					} catch (final Exception e) {
						Log.error(e, "装载规则文件%s失败！", file.getName());
					}
					// Registered even after a failure, so the name maps to the supplier, or to
					// null if its construction threw.
					engine.loadRules(fileName, reloadableRuleSet);
				}
			}
			result = Context.getPrototype().setInstance(RuleSetEngine.class, engine);
		} else {
			Log.info("ruleset目录为空!");
		}
		return result;
	}
}
