/*
 * A function object that returns the fixed text naming the clear-selection step.
 */
package app.chat6

object ClearSelectionLog : () -> String {

  override fun invoke() = "clearSelection"
}
