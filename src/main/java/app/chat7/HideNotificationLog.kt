/*
 * Supplies fixed log text for hiding a notification.
 */
package app.chat7

object HideNotificationLog : Function0<String> {
    override fun invoke() = "hideNotification"
}
