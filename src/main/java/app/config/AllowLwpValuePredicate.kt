/*
 * True only if allow_lwp maps to the String "1"; an Int 1 fails.
 */
package app.config

internal class AllowLwpValuePredicate : Function1<Map<*, *>, Boolean> {
  val key = "allow_lwp"
  
  override operator fun invoke(it: Map<*, *>): Boolean = it[key] == "1"
}
