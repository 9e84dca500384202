/*
 * Returns the fixed text stopRecording, built only when the function is invoked.
 */
package remoteaudio

internal object LogStopRecordingMessage : () -> String {
    override fun invoke(): String {
        return "stopRecording"
    }
}
