package app.audio

/**
 * Listener of the playback of an [AudioInput2].
 */
interface AudioFrame {
    /** Playback of [ao] started or moved on; [AudioInput2.playPosition] says where it stands. */
    fun onStart(ao: AudioInput2)

    /** Playback of [ao] ended. */
    fun onFinish(ao: AudioInput2)
}
