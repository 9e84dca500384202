/*
 * Formats, only when invoked, a takePhoto failure message with the stored task id and a null
 * temporary file URI.
 */
package callbacks

import unnamed.LogBuilder
import unnamed.MessageFormatter

class TakePhotoErrorMessage(
    val taskId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return MessageFormatter.format(LogBuilder.start("takePhoto: taskId="), taskId, " failed with error: tempFileUri=null")
    }
}
