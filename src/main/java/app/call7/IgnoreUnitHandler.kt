/*
 * Consumer of Unit values that does nothing, for places that require a callback.
 */
package app.call7

object IgnoreUnitHandler : (Unit) -> Unit {
  override fun invoke(unit: Unit) {}
}
