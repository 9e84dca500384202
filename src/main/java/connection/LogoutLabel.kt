package connection

/**
 * Log text marking a logout.
 */
internal object LogoutLabel : Function0<String> {
    override fun invoke() = "logout"
}
