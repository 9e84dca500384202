package license

import app.audio.AudioInput2

class AudioPlaybackData : AudioInput2 {
    @JvmField
    var audio: List<ByteArray>? = null

    @JvmField
    var position: Int = 0

    /**
     * After this, getAudio returns an empty list.
     */
    override fun deleteAudio() {
        audio = null
    }

    override fun getAudio(): List<ByteArray> {
        // Returns a new list each time, empty when audio is null, so callers never get null.
        return audio?.let { ArrayList(it) } ?: ArrayList()
    }

    override fun getMsgId(): Int {
        return -1
    }

    override fun getPlayPosition(): Int {
        return position
    }

    override fun getSeekPosition(): Int {
        return 0
    }

    override fun setPlayPosition(position: Int) {
        this.position = position
    }
}
