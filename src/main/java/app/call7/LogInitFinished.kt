/*
 * Function returning a fixed log string whenever it is invoked.
 */
package app.call7

object LogInitFinished : Function0<String> {
  override fun invoke(): String = "init finished"
}
