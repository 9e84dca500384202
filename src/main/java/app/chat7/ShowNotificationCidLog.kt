/*
 * Builds lazy log text with the chat id used for showNotifications.
 */
package app.chat7

class ShowNotificationCidLog(private val chatId: Int) : Function0<String> {
    override fun invoke() = "showNotifications cid=$chatId"
}
