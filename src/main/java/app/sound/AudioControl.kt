package app.sound

import app.audio.AudioFrame
import app.audio.AudioInput2
import io.reactivex.Observable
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


    fun bindSettings(servingEnd: AudioInput2, type: AudioFrame)

    val recordingChanges: Observable<Boolean>

    fun stateChanges(): Observable<*>

    val isReady: Boolean

    fun refresh()

    fun setMuteFlag(b: Boolean)

    val isSoundEnabled: Boolean


    fun isStreamActive(type: Int): Boolean

    /** The audio stream the voice plays on, which the hardware volume keys should act on. */
    fun getStreamType(): Int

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

    fun stopEventSound(resId: Int)

    fun stopSession()

    fun playEventSound(resId: Int, force: Boolean, repeat: Boolean)

    val isInitialized: Boolean

    fun setHold(enabled: Boolean)

    fun setRecording(recording: Boolean)

    /** Starts or stops recording, as [setRecording]; the form PTT and the call screens call. */
    fun setDelayed(recording: Boolean) = setRecording(recording)

    /** The forms the call and video screens read: a wired headset, a Bluetooth (SCO) headset, muted voice. */
    fun isWiredHeadsetOn(): Boolean = isHeadsetConnected()
    fun isBluetoothHeadsetActive(): Boolean = isBluetoothScoOn()
    fun isPlaybackMuted(): Boolean = isVoiceMuted()
    fun shouldMuteSpeaker(): Boolean = isVoiceMuted()

    /** The audio mode a call sets (setInputIndex). */
    fun setMode(mode: Int) = setInputIndex(mode)

    /** Takes the audio focus for a call's voice (transiently), so other apps' playback pauses. */
    fun requestAudioFocus()

    // The engine's own names for its work (AudioController overrides them); callers use both.
    fun playDefaultNotification()

    fun setRecordingState(recording: Boolean, flags: Int)

    fun maximizeVolumes()

    fun restoreVolumes()

    fun setMicFlags(flags: Int)

    fun suspendSounds()

    fun updateAudioStateDelayed()

    fun getVolumePercent(): Int

    fun volumeUp()

    fun audioLevels(): Observable<Int>

    fun isHeadsetConnected(): Boolean

    fun restart()

    fun canReceiveFrom(userId: Int): Boolean

    fun setFullDuplex(fullDuplex: Boolean)

    fun playAlarmSoundReceive(start: Boolean)

    fun setVideoFeature(on: Boolean, videoCall: Boolean)

    fun isVideoFeatureOn(): Boolean

    fun volumeDown()

    fun playPrealarmSound(start: Boolean)

    fun stopSound(id: Int)

    fun resumeSounds()

    fun playSound(id: Int, force: Boolean, repeat: Boolean)

    fun isVoiceMuted(): Boolean

    fun playAlarmSound(start: Boolean)

    fun playRingtone(ring: Boolean)

    fun isDualMic(): Boolean

    fun getMicFlags(): Int

    fun setDualMic(enabled: Boolean)

    fun setCommunicationMode(mode: Int)

    fun isPttStartToneEnabled(): Boolean

    fun isFdxSpeaker(): Boolean

    fun getRecordingState(): Int

    fun observeRecording(): Observable<Boolean>

    fun setFdxSpeaker(speaker: Boolean)

    fun isFullDuplex(): Boolean

    fun isVideoCall(): Boolean

    fun stopPlayback()

    fun resetVideoFeature()

    fun isBluetoothScoOn(): Boolean

    fun isPttReleaseToneEnabled(): Boolean

    fun isSoundsSuspended(): Boolean

    fun setFdxMicOn(on: Boolean)

    object Defaults {
        // JvmField exposes this as a plain static field to Java callers. One shared empty array
        // saves allocating a new one each time.
        @JvmField
        val emptyShorts = ShortArray(0)
    }
}
