/*
 * Builds a log line from the position, printed as null when absent, and the mute-all flag.
 */
package app.ui.debug

internal class MicrophoneLogLambda(
    private val position: Int?,
    private val muteAll: Boolean,
) : () -> String {
    override fun invoke(): String = "onMicrophoneUpdate pos=$position muteAll=$muteAll"
}
