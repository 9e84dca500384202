/*
 * Supplies smart-reply log text with the chat id and message when invoked.
 */
package app.chat7

class SmartReplyLogLambda(
    private val chatId: Int,
    private val message: String
) : () -> String {

    override fun invoke(): String {
        return "smartReply chatId=$chatId message=$message"
    }
}
