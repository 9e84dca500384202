/*
 * Builds lazy log text carrying the number of notifications to show.
 */
package app.chat7

import app.chat3.TextMessage

class ShowNotificationsLog(private val notifications: MutableList<TextMessage>) : Function0<Any?> {
    override fun invoke() = "showNotifications size=${notifications.size}"
}
