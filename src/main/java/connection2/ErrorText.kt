package connection2

import com.norvivex.flex.ctech.R

/**
 * The text shown for a connection error. The error index is ConnectionInfo.getError(); a reason
 * code (ConnectionInfo.reason) is one more than its error index.
 */
object ErrorText {
    @JvmStatic
    fun resourceId(reason: Int): Int = messageRes(if (reason > 0) reason - 1 else 0)

    @JvmStatic
    fun messageRes(error: Int): Int = when (error) {
        1 -> R.string.connect_error_short_unexpected_in_connection
        2 -> R.string.connect_error_short_no_internet_connection
        3 -> R.string.connect_error_short_no_wifi
        4 -> R.string.connect_error_short_server_not_reachable
        5 -> R.string.connect_error_short_security_error
        6 -> R.string.connect_error_short_connection_lost
        7 -> R.string.connect_error_short_unexpected_error_during_connection
        8 -> R.string.connect_error_short_wrong_version
        9 -> R.string.connect_error_short_wrong_username_or_password
        10 -> R.string.connect_error_short_server_full
        11 -> R.string.connect_error_short_username_in_use
        12 -> R.string.connect_error_server_user_ban
        13 -> R.string.connect_error_server_user_expired_password
        14 -> R.string.connect_error_short_unexpected_reject_from_server
        15 -> R.string.connect_error_short_encryption_mismatch
        16 -> R.string.connect_error_short_server_version_mismatch
        else -> R.string.connect_error_empty
    }
}
