/*
 * Singleton that supplies a fixed log message for an image download.
 */
package app.chat6

object DownloadImageLog : () -> String {
    override fun invoke() = "downloadImage"
}
