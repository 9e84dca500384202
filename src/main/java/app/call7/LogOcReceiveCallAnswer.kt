/*
 * Supplies a constant log string whenever it is invoked.
 */
package app.call7

object LogOcReceiveCallAnswer : Function0<String> {
  override fun invoke(): String = "OC ReceiveCallAnswer"
}
