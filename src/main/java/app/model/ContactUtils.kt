package app.model

object ContactUtils {
    /** A service account ("service_user", one of the restricted config keys) is restricted. */
    @JvmStatic
    fun isRestricted(user: User2): Boolean = user.getBooleanConfig("service_user")
}
