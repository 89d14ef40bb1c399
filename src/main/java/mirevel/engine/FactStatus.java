/*
 * Lifecycle states of a fact; DELETE facts are left out of RULE.getOutput.
 */
package mirevel.engine;

public enum FactStatus {
	INITIAL, INSERT, UPDATE, DELETE
}
