package app.sound

internal class MuteAllLog(private val controller: AudioController) : Function0<String> {
    /**
     * Counts every entry in activeSounds, e.g. "muteAll 4".
     */
    override operator fun invoke() = "muteAll ${controller.activeSounds.size}"
}
