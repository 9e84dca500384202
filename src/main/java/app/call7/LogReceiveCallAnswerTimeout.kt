/*
 * Log text that embeds the raw answer code of the given answer event.
 */
package app.call7

class LogReceiveCallAnswerTimeout(
  private val callAnswerEvent: CallAnswerEvent
) : Function0<String> {
  override fun invoke(): String {
    return "OC ReceiveCallAnswer timeout answer=${callAnswerEvent.answer}"
  }
}
