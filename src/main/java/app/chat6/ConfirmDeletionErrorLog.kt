/*
 * Builds, when invoked, the log text for a failed message deletion, including the error.
 */
package app.chat6

class ConfirmDeletionErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "confirmDeletion failed to delete messages: $error"
}
