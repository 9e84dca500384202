package app.audio

/**
 * Recorded voice that can be played back: the packets of one message and where playback stands.
 */
interface AudioInput2 {
    val msgId: Int

    /** Index of the packet playback has reached. */
    var playPosition: Int

    /** Packet index playback starts from. */
    val seekPosition: Int

    fun getAudio(): List<ByteArray>

    /** Drops the packets once they are no longer needed. */
    fun deleteAudio() {}
}
