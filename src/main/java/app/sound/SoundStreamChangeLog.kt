/*
 * Reports a stream change, taking the stream's name from controller.streamNames under streamType.
 */
package app.sound

internal class SoundStreamChangeLog(
    private val controller: AudioController,
    private val streamType: Int
) : Function0<String> {
    override operator fun invoke() = "initSoundPool change to " + controller.streamNames[streamType]
}
