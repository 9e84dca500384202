package app.sound

import app.audio.AudioFrame
import app.audio.AudioInput2
import app.rx.Observable2
import events.ServiceHandle

/**
 * Interface for controlling audio volume and muting of call sounds.
 */
interface AudioControl : ServiceHandle {

    fun isActive(): Boolean

    fun release()

    val mode: Int

    fun reset()

    fun applyMute(muted: Boolean, value: Int)

    fun setMicEnabled(enabled: Boolean)

    fun hasSound(resId: Int): Boolean

    fun setInputIndex(index: Int)

    fun setVolumeMode(volumeMode: Boolean, i: Int)

    fun setVibrate(vibrate: Boolean)

    fun setAutoPlay(b: Boolean)

    fun startMonitor()

    val isEnabled: Boolean

    fun pause()

    fun setVolume(volume: Int)

    val isMuted: Boolean

    fun startSession()

    fun prepare()

    val volume: Int

    val outputLevel: Int

    fun flush()


    fun bindSettings(servingEnd: AudioInput2?, type: AudioFrame?)

    val recordingChanges: Observable2<Boolean>

    fun stateChanges(): Observable2<*>

    val isReady: Boolean

    fun refresh()

    fun setMuteFlag(b: Boolean)

    val isSoundEnabled: Boolean


    fun isStreamActive(type: Int): Boolean

    fun setHapticEnabled(b: Boolean)

    fun setRecordingEnabled(b: Boolean)

    fun isPaused(): Boolean

    fun playSoundOnce(resId: Int)

    fun setDelaySounds(enabled: Boolean)

    fun clearQueue()

    /**
     * Both flags default to true, so a bare call sets both.
     */
    fun setPlayback(end0: Boolean = true, end1: Boolean = true)

    fun stopAll()

    fun isLowLatency(): Boolean

    fun finish()

    val isBusy: Boolean

    val isSessionActive: Boolean

    val isLooping: Boolean

    fun setPaused(enabled: Boolean)

    fun setNoise(b: Boolean)

    fun stopSound(resId: Int)

    fun stopSession()

    fun playSound(resId: Int, force: Boolean, repeat: Boolean)

    val isInitialized: Boolean

    fun setHold(enabled: Boolean)

    fun setRecording(recording: Boolean)

    object Defaults {
        // JvmField exposes this as a plain static field to Java callers. One shared empty array
        // saves allocating a new one each time.
        @JvmField
        val emptyShorts = ShortArray(0)
    }
}
