/*
 * Builds a notifyLed failure message from the held exception when invoked.
 */
package app.intent.select

class LedFailureLog(val exception: Exception) : () -> String {
  override fun invoke(): String {
    return "notifyLed failed: $exception"
  }
}
