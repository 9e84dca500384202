/*
 * Supplies the debug log line announcing a download, built only when invoke runs.
 */
package app.sync

internal class DownloadLogMessage(private val fileName: String) : Function0<Any?> {
    override fun invoke(): Any {
        return "downloadAndReadFileToStringObservable: $fileName"
    }
}
