/*
 * Holds audio packets and a play position as an AudioInput2 for playback, with the message id
 * fixed at -1 and the seek position fixed at 0.
 */
package license

import app.audio.AudioInput2

class AudioPlaybackData : AudioInput2 {
    @JvmField
    var audio: List<ByteArray>? = null

    @JvmField
    var position: Int = 0

    override fun deleteAudio() {
        audio = null
    }

    override fun getAudio(): List<ByteArray> {
        // Returns a new list on each call, or an empty one once audio is null, so callers cannot
        // change the stored list.
        return audio?.let { ArrayList(it) } ?: ArrayList()
    }

    override val msgId: Int
        get() = -1

    override var playPosition: Int
        get() = position
        set(position) {
            this.position = position
        }

    override val seekPosition: Int
        get() = 0
}
