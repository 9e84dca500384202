/*
 * Builds a log tag text that includes the controller's analytics GSM state, read again on each
 * invocation.
 */
package app.call7

internal class InitSendCallRequestTag(private val controller: CallController) : () -> String {
    override fun invoke() =
        "init SendCallRequestWithSuccessCallback gsm=${controller.analyticsService.value.gsmState}"
}
