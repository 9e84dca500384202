/*
 * Supplies the debug log line announcing a read of the cached file, built when invoke runs.
 */
package app.sync

internal class ReadLogMessage(private val fileName: String) : Function0<Any?> {
    override fun invoke(): Any {
        return "readFileToStringObservable: $fileName"
    }
}
