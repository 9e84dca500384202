/*
 * Supplies the failed-image-download log line, embedding the error's string form.
 */
package app.chat6

class DownloadFailureLogger(private val error: Throwable) : () -> Any {
    override fun invoke(): Any {
        return "downloadImage failed: $error"
    }
}
