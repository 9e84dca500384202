/*
 * Builds failure text for the upload callable, with the error formatted after the prefix.
 */
package filetransfer

import unnamed.LogBuilder

internal class UploadCallableFailureLog(private val error: Throwable) : Function0<Any?> {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("uploadFile callable failed: ")
        return unnamed.ExceptionFormatter.format(error, builder)
    }
}
