/*
 * Builds debug text for a failed uploadFile by formatting the error onto the prefix.
 */
package filetransfer

import unnamed.LogBuilder

internal class UploadFileFailureLog(private val error: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("uploadFile failed ")
        return unnamed.ExceptionFormatter.format(error, builder)
    }
}
