/*
 * Builds the failure log text for a thumbnail download, including the error.
 */
package app.chat6

class ThumbnailDownloadErrorLog(private val error: Throwable) : () -> String {
    override fun invoke() = "downloadThumbnail failed: $error"
}
