/*
 * Function that returns a constant log string, so the text is produced only when invoked.
 */
package app.call7

object LogAcCancelCall : Function0<String> {
  override fun invoke(): String = "AC CancelCall"
}
