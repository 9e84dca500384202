/*
 * Builds a log line reporting a failed download-and-install setup with the given message.
 */
package app.update

import unnamed.LogBuilder

class SetupDownloadFailedMessage(private val message: String) : () -> Any? {
    override fun invoke() = LogBuilder.create("setupDownloadAndInstallLastVersion failed: ").append(message).toString()
}
