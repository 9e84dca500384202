/*
 * Builds error log text for a failed attachment download; a null message prints as null.
 */
package app.chat7

class DownloadFailureLog(private val error: Throwable) : Function0<Any?> {
    override fun invoke() =
        "downloadAttachment failed: ${error.message}"
}
