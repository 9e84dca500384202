/*
 * A shared function object that always returns false when invoked.
 */
package app.intent.select

object FalseSupplier: () -> Boolean {
  override fun invoke() = false
}
