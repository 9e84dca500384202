/*
 * Supplies fixed verbose log text for a successful attachment download.
 */
package app.chat7

object DownloadSuccessLog : Function0<String> {
    override fun invoke() = "downloadAttachment success"
}
