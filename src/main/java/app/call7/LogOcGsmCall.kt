/*
 * Function returning a fixed log string whenever it is invoked.
 */
package app.call7

object LogOcGsmCall : Function0<String> {
  override fun invoke(): String = "OC GsmCall"
}
