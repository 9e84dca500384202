package com.norvivex.flex.service.model

import app.audio.AudioInput2
import app.model.User2

/**
 * One entry of the call history sent by the server: who talked or called, in which channel
 * ([channelId] -1 for individual calls), how it ended, and the recorded audio if any.
 */
class HistoryEvent(
    val user: User2?,
    val name: String?,
    val callType: CallType,
    val callStatus: CallStatus,
    val sent: Boolean,
    val channelId: Int = -1
) : AudioInput2 {
    var title: String? = null
    var start: Long = 0
    var duration: Long = 0
    override var msgId: Int = 0
    override var playPosition: Int = 0
    override var seekPosition: Int = 0

    /** Server error code of the entry, 0 when none. */
    var errorCode: Int = 0
        private set

    private var parts: List<ByteArray?>? = null

    /** The audio packets in time order; a null slot is silence. */
    @get:JvmName("getAudioSlots")
    val audio: List<ByteArray?>?
        get() = parts

    /** A copy for a new playback, sharing the audio. */
    constructor(other: HistoryEvent) : this(
        other.user, other.name, other.callType, other.callStatus, other.sent, other.channelId
    ) {
        title = other.title
        start = other.start
        duration = other.duration
        msgId = other.msgId
        errorCode = other.errorCode
        parts = other.parts
        playPosition = other.playPosition
        seekPosition = other.seekPosition
    }

    fun setError(code: Int) {
        errorCode = code
        parts = null
    }

    fun setAudio(audio: List<ByteArray?>) {
        parts = audio
    }

    /** The packets to play; null slots stay in place as silence, as the sender skips them. */
    @Suppress("UNCHECKED_CAST")
    override fun getAudio(): List<ByteArray> = (parts ?: emptyList()) as List<ByteArray>

    override fun deleteAudio() {
        parts = null
    }

    enum class CallType { GROUP_CALL, INDIVIDUAL_CALL }

    enum class CallStatus { INCOMING_ANSWERED, INCOMING_MISSED, OUTGOING_ANSWERED, OUTGOING_UNANSWERED }
}
