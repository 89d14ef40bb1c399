/*
 * Boolean "and" operator for the rules DSL; the @Inline pattern lets Xbase-generated code write
 * ($1 && $2) in place of the call.
 */
package mirevel.engine;

import org.eclipse.xtext.xbase.lib.Inline;
import org.eclipse.xtext.xbase.lib.Pure;

@SuppressWarnings("all")
public class RulesExtensions {
  @Pure
  @Inline("($1 && $2)")
  public static boolean operator_dou(final boolean a, final boolean b) {
    return (a && b);
  }
}
