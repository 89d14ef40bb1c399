package mirevel.dsl.ruleset;

import com.google.common.base.Objects;
import com.google.inject.Injector;

import java.io.File;

import org.eclipse.xtext.xbase.lib.Exceptions;

import mirevel.annotations.AfterConfig;
import mirevel.context.Context;
import mirevel.convert.DslToJava;
import mirevel.core.DynObject;
import mirevel.engine.IRuleSet;
import mirevel.engine.context.Log;
import mirevel.engine.impl.RuleSetEngine;
import mirevel.util.ReloadableSupplier;
import mirevel.util.ResourceLocator;

import tds.dsl.rules.RulesStandaloneSetup;

public class RuleSetModule {

	@AfterConfig
	public RuleSetEngine loadRules(ResourceLocator rl, ClassLoader loader) {
		RuleSetEngine _xblockresult = null;
		RuleSetEngine engine = new RuleSetEngine();
		final File dir = rl.getFile("ruleset");
		RuleSetEngine _xifexpression = null;
		boolean _notEquals = (!Objects.equal(dir.listFiles(), null)) && dir.listFiles().length > 0;
		boolean _while_1 = _notEquals;
		if (_while_1) {
			RuleSetEngine _xblockexpression = null;
			{
				RulesStandaloneSetup _rulesStandaloneSetup = new RulesStandaloneSetup();
				Injector injector = _rulesStandaloneSetup.createInjectorAndDoEMFRegistration();
				DslToJava interpret = injector.<DslToJava> getInstance(DslToJava.class);
				Log.info("循环加载ruleset目录下所有脚本文件");
				File[] _listFiles = dir.listFiles();
				for (final File file : _listFiles) {
					{
						String _path = file.getPath();
						Log.info("加载ruleset文件: %s", _path);
						String fileName = file.getName().substring(0, file.getName().indexOf("."));
						String _substring = file.getName().substring((file.getName().indexOf(".") + 1));
						boolean _equals = _substring.equals("ruleset");
						if (_equals) {
							ReloadableSupplier<IRuleSet> reloadableRuleSet = null;
							try {
								ReloadableRuleSet _reloadableRuleSet = new ReloadableRuleSet(file, rl, loader, interpret, true);
								reloadableRuleSet = _reloadableRuleSet;
								reloadableRuleSet.get();
							} catch (final Throwable _t) {
								if (_t instanceof Exception) {
									final Exception e = (Exception) _t;
									Log.error(e, "装载规则文件%s失败！", file.getName());
								} else {
									throw Exceptions.sneakyThrow(_t);
								}
							}
							engine.loadRules(fileName, reloadableRuleSet);
						}
					}
				}
				DynObject _prototype = Context.getPrototype();
				RuleSetEngine _instance = _prototype
						.<RuleSetEngine> setInstance(RuleSetEngine.class, engine);
				_xblockexpression = (_instance);
			}
			_xifexpression = _xblockexpression;
		} else {
			Log.info("ruleset目录为空!");
		}
		_xblockresult = _xifexpression;
		return _xblockresult;
	}
}
