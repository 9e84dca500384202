/*
 * Supplies, when invoked, the result of ExceptionFormatter.format called with the held exception
 * and a builder prefixed with "uploadAttachment: error: ".
 */
package app.taskmanager2

import unnamed.ExceptionFormatter

internal class UploadAttachmentErrorLog(
    private val error: Exception
) : Function0<Any?> {

    override fun invoke(): Any? {
        val builder = StringBuilder()
            .append("uploadAttachment: ")
            .append("error: ")
        return ExceptionFormatter.format(error, builder)
    }
}
