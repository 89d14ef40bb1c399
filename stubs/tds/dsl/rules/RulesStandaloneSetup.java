/*
 * Stand-in for the Rules language's Xtext setup, which no registry serves.
 * It gives a plain Guice injector; RuleSetModule takes mirevel.convert.DslToJava from it.
 */
package tds.dsl.rules;

import com.google.inject.Guice;
import com.google.inject.Injector;

public class RulesStandaloneSetup {

	public Injector createInjectorAndDoEMFRegistration() {
		return Guice.createInjector();
	}
}
