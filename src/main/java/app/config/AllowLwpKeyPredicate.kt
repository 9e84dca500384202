/*
 * True when the map has the allow_lwp key, whatever its value.
 */
package app.config

internal class AllowLwpKeyPredicate : Function1<Map<*, *>, Boolean> {
  val key = "allow_lwp"
  
  override operator fun invoke(it: Map<*, *>): Boolean = it.keys.contains(key)
}
