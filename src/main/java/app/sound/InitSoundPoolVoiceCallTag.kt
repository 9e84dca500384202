/*
 * Returns the constant stream-change message for STREAM_VOICE_CALL whenever it is invoked.
 */
package app.sound

internal object InitSoundPoolVoiceCallTag : Function0<String> {
    override operator fun invoke() = "initSoundPool change to STREAM_VOICE_CALL"
}
