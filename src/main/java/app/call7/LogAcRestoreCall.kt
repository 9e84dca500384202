/*
 * Supplies a constant log string each time it is invoked.
 */
package app.call7

object LogAcRestoreCall : Function0<String> {
  override fun invoke(): String = "AC EventRestoreCall"
}
