/*
 * Supplies fixed log text announcing that getUnreadMessages is enabled.
 */
package app.chat7

object UnreadMessagesLog : Function0<String> {
    override fun invoke() = "enable getUnreadMessages"
}
