/*
 * Builds the log message for a failed profile update from the given error.
 */
package app.userprofile

class ProfileUpdateFailedLog(private val error: String) : () -> String {
    override fun invoke(): String = "onProfileUpdateFailed: $error"
}
