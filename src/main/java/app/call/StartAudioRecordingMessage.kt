package app.call

/**
 * Returns the fixed log text startAudioRecording for AppLogger.verbose.
 */
object StartAudioRecordingMessage : Function0<String> {
    override operator fun invoke(): String = "startAudioRecording"
}
