package app.audio

/**
 * A microphone source that a recording reads PCM frames from.
 */
interface AudioSource {
    /** Reads up to [size] samples into [buffer]; a negative value is an AudioRecord error code. */
    fun read(buffer: ShortArray?, size: Int): Int

    fun stop()

    fun configure(audioSource: Int, sampleRate: Int, hoForceOff: Boolean)

    fun start()

    val isKeepAlive: Boolean

    /** The AudioRecord state of the source. */
    val state: Int
}
