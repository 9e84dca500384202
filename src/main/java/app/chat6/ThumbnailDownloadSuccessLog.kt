/*
 * Singleton that supplies the fixed log text for a successful thumbnail download.
 */
package app.chat6

object ThumbnailDownloadSuccessLog : () -> String {
    override fun invoke() = "downloadThumbnail success"
}
