/*
 * Produces on invocation a message starting with the audio start failure text, followed by the
 * stored exception as formatted by ExceptionFormatter.
 */
package callbacks

import unnamed.ExceptionFormatter
import unnamed.LogBuilder

class StartAudioErrorMessage(
    val exception: Exception
) : () -> Any? {
    override fun invoke(): Any? {
        val builder = LogBuilder.start("startAudioRecording: Failed to capture audio: ")
        return ExceptionFormatter.format(exception, builder)
    }
}
