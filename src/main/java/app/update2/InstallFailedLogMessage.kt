/*
 * Builds, on each call, "install failed:" directly followed by the error.
 */
package app.update2

class InstallFailedLogMessage(private val error: Exception) : () -> Any {
    override fun invoke() = buildString {
        append("install failed:")
        append(error)
    }
}
