/*
 * Produces debug text for a failed downloadFile by formatting the error onto a prefixed builder.
 */
package filetransfer

import unnamed.LogBuilder

internal class DownloadFailureLog(private val error: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("downloadFile failed: ")
        return unnamed.ExceptionFormatter.format(error, builder)
    }
}
