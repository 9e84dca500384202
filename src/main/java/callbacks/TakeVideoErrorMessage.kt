/*
 * Formats, only when invoked, a takeVideo failure message with the stored task id and a null
 * temporary file URI.
 */
package callbacks

import unnamed.LogBuilder
import unnamed.MessageFormatter

class TakeVideoErrorMessage(
    val taskId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return MessageFormatter.format(LogBuilder.start("takeVideo: taskId="), taskId, " failed with error: tempFileUri=null")
    }
}
