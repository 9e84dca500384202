/*
 * Supplies a constant log string each time it is invoked.
 */
package app.call7

object LogOcCancelCall : Function0<String> {
  override fun invoke(): String = "OC CancelCall"
}
