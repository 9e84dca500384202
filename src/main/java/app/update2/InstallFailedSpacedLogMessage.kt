/*
 * Builds, on each call, "install failed: " with a space, then the error.
 */
package app.update2

class InstallFailedSpacedLogMessage(private val error: Exception) : () -> Any {
    override fun invoke() = buildString {
        append("install failed: ")
        append(error)
    }
}
