package app.chat6

/**
 * Example: uid 7 gives "hideUnreadNotifications uid=7".
 */
class UnreadNotificationsLog(private val userId: Int) : () -> String {
    override fun invoke(): String = "hideUnreadNotifications uid=$userId"
}
