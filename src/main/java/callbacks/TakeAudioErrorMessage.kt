/*
 * Formats, only when invoked, a takeAudio failure message with the stored task id and a null
 * temporary file URI.
 */
package callbacks

import unnamed.LogBuilder
import unnamed.MessageFormatter

class TakeAudioErrorMessage(
    val taskId: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return MessageFormatter.format(LogBuilder.start("takeAudio: taskId="), taskId, " failed with error: tempFileUri=null")
    }
}
