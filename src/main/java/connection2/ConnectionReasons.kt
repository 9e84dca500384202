package connection2

/**
 * Names of the reason codes that ConnectionInfo.reason holds (ConnectionManager2.setState maps the
 * reported reasons onto them). Code 1 is no error.
 */
object ConnectionReasons {
    private val NAMES = arrayOf(
        "NONE", "UNEXPECTED_IN_CONNECTION", "NO_INTERNET", "NO_WIFI", "SERVER_NOT_REACHABLE",
        "SECURITY_ERROR", "CONNECTION_LOST", "UNEXPECTED_DURING_CONNECTION", "WRONG_VERSION",
        "WRONG_USERNAME_OR_PASSWORD", "SERVER_FULL", "USERNAME_IN_USE", "USER_BANNED",
        "PASSWORD_EXPIRED", "UNEXPECTED_REJECT", "ENCRYPTION_MISMATCH", "SERVER_VERSION_MISMATCH",
    )

    @JvmStatic
    fun describe(reason: Int): String = NAMES.getOrNull(reason - 1) ?: "UNKNOWN($reason)"
}
