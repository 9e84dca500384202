package com.norvivex.flex.service.connection.local

import app.audio.AudioFrame
import app.audio.AudioInput2
import app.connection2.Session

/**
 * A session of the local (multicast) network as its peers and the connection drive it. The
 * [Session] calls of a server connection reach it under these names: TCP messages and UDP
 * packets, the start of a replayed message, and the reset, timeout and error of the link.
 */
internal interface SessionListener : Session {
    fun onUserOffline(session: Int, offlineTimestamp: Long)

    fun onMessage(type: Short, data: ByteArray)

    fun onTimeout()

    fun onError()

    fun onReset()

    fun requestAudio(audioInput: AudioInput2?, callback: AudioFrame)

    fun onAudio(bs: ByteArray)

    override fun processTcp(code: Short, bytes: ByteArray) = onMessage(code, bytes)

    override fun processUdp(data: ByteArray) = onAudio(data)

    override fun startAudioOutputThread(audioInput2: AudioInput2, audioFrame: AudioFrame) = requestAudio(audioInput2, audioFrame)

    override fun applyForceTcp() = onReset()

    override fun forcePingPriority() = onTimeout()

    override fun interruptAudioOutput() = onError()
}
