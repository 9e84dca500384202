/*
 * Builds log text from the analytics service's gsm flag, read at the moment of invocation.
 */
package app.call7

class LogInitSendCallRequest(
  private val callController: CallController
) : Function0<String> {
  override fun invoke(): String {
    return "init SendCallRequest gsm=${callController.getAnalyticsService().isGsm}"
  }
}
