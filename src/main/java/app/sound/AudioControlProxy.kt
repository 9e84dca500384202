/*
 * Forwards the AudioControl calls, plus the message, preference and sensor callbacks, to the
 * wrapped AudioController, except event sounds. Play and stop requests for event sounds become
 * SoundEvents pushed into a SoundChannel chosen by resId. Each channel's subject is observed on
 * the scheduler from Schedulers.single(), and a subscriber replays the events into the engine in
 * the order they were emitted. Channels are created lazily under a lock on the channels map, and
 * their subscriptions are kept in disposables. release clears both before it releases the engine.
 */
package app.sound

import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import app.audio.AudioFrame
import app.audio.AudioInput2
import app.connection2.MessageSink
import app.connection2.MessageType
import app.connection2.Session
import app.disposables.CompositeDisposable
import app.log.AppLogger
import app.rx.Flowable
import app.rx.FlowableFromSubject
import app.rx.FlowableObserveOn
import app.rx.LambdaSubscriber
import io.reactivex.Observable
import app.rx.ObjectHelper
import app.rx.PublishSubject
import app.rx.Schedulers
import app.rx.ext.addDisposable
import com.google.protobuf.MessageLite
import java.util.HashMap
import java.util.Objects

/**
 * Adapter that exposes [AudioController] through the [AudioControl] interface.
 */
class AudioControlProxy(val engine: AudioController) :
    AudioControl by engine, MessageSink, SharedPreferences.OnSharedPreferenceChangeListener,
    SensorEventListener {

    /**
     * Holds the subscriber of every channel created so far. release clears it under the same lock
     * as channels, so no subscription outlives its map entry.
     */
    val disposables = CompositeDisposable()
    /**
     * Keyed by resId for ids 0 to 6. Every other id maps to the null key, so those ids share one
     * channel.
     */
    val channels = HashMap<Int?, SoundChannel>()

    /**
     * Called only from channelFor while the channels lock is held, so the lookup and the insert
     * happen together and no key gets two channels.
     */
    private fun createChannel(resId: Int?): SoundChannel {

        app.log.AppLogger.warning { "createAndSubscribeScheduler: key=$resId" }

        // The bound references point at the engine's methods, not at this proxy's overrides. If
        // they pointed at the overrides, a delivered event would be pushed back into channelFor
        // and loop.
        val channel = SoundChannel(engine::playEventSound, engine::stopEventSound)
        channels[resId] = channel
        val source: Flowable<SoundChannel.SoundEvent> = FlowableFromSubject(channel.events)
        val scheduler = Schedulers.single()
        // These checks repeat the observeOn preconditions: the scheduler must be non-null and the
        // buffer size positive.
        val bufferSize = Flowable.bufferSize()
        Objects.requireNonNull(scheduler, "scheduler is null")
        ObjectHelper.verifyPositive(bufferSize, "bufferSize")
        val flowable: Flowable<SoundChannel.SoundEvent> = FlowableObserveOn(source, scheduler, bufferSize)
        val onEvent: (SoundChannel.SoundEvent) -> Unit = { event ->
            app.log.AppLogger.warning { "$event" }
            try {
                // An engine exception is caught and logged per event, so it never propagates into
                // the subscriber and later events for this channel are still handled.
                when (event) {
                    is SoundChannel.SoundEvent.PlayEvent -> channel.onPlay(event.resId, event.force, event.repeat)
                    is SoundChannel.SoundEvent.StopEvent -> channel.onStop(event.resId)
                }
            } catch (e: Exception) {
                AppLogger.warning { "$e" }
            }
        }
        val onError: (Throwable) -> Unit = { error ->
            AppLogger.warning { "$error" }
        }
        // Subscribing happens before the channel is returned, so the first event channelFor's
        // caller pushes already has a receiver.
        val disposable = LambdaSubscriber<SoundChannel.SoundEvent>(onEvent, onError)
        flowable.subscribe(disposable)
        disposables.addDisposable(disposable)
        return channel
    }

    /**
     * Example: resId 4 gets its own channel under key 4. Ids 12 and 99 both map to null, so their
     * plays and stops share one ordered stream.
     */
    fun channelFor(resId: Int): SoundChannel {
        val key: Int? = when (resId) {
            1, 0, 5, 3, 2, 6, 4 -> resId
            else -> null
        }
        return synchronized(channels) { channels[key] ?: createChannel(key) }
    }

    fun cleanUp(audioSession: Session?) {
        engine.cleanUp(audioSession)
    }

    override fun startSession() = engine.startSession()

    /**
     * Queued as a PlayEvent with force and repeat both false. It therefore reaches the engine's
     * playEventSound, not its playSoundOnce.
     */
    override fun playSoundOnce(resId: Int) {
        app.log.AppLogger.warning { "playEventSound: resId=$resId" }
        channelFor(resId).events.onNext(SoundChannel.SoundEvent.PlayEvent(resId, false, false))
    }

    override fun isLowLatency() = engine.isLowLatency()

    /**
     * Returns once the event is queued; the engine stops the sound later on the channel's
     * scheduler.
     */
    override fun stopEventSound(resId: Int) {
        app.log.AppLogger.warning { "stopEventSound: resId=$resId" }
        channelFor(resId).events.onNext(SoundChannel.SoundEvent.StopEvent(resId))
    }

    override fun stopSession() = engine.stopSession()

    /**
     * Asynchronous like stopEventSound. A play followed by a stop for the same key reaches the
     * engine in that order.
     */
    override fun playEventSound(resId: Int, force: Boolean, repeat: Boolean) {
        app.log.AppLogger.warning { "playEventSound: resId=$resId, force=$force, repeat=$repeat" }
        channelFor(resId).events.onNext(SoundChannel.SoundEvent.PlayEvent(resId, force, repeat))
    }

    override fun isActive(): Boolean = engine.isActive()

    /**
     * After the clear, the next channelFor call builds a fresh channel and subscription.
     */
    override fun release() {
        synchronized(channels) {
            disposables.clear()
            channels.clear()
        }
        engine.release()
    }

    override val mode: Int
        get() = engine.mode

    override fun reset() = engine.reset()

    override fun applyMute(muted: Boolean, value: Int) = engine.applyMute(muted, value)

    override fun setMicEnabled(enabled: Boolean) = engine.setMicEnabled(enabled)

    override fun hasSound(resId: Int): Boolean = engine.hasSound(resId)

    override fun setInputIndex(index: Int) {
        engine.setInputIndex(index)
    }

    override fun getExpectedTypes(): Set<MessageType> = engine.getExpectedTypes()

    override fun setVolumeMode(volumeMode: Boolean, i: Int) = engine.setVolumeMode(volumeMode, i)

    override fun setVibrate(vibrate: Boolean) = engine.setVibrate(vibrate)

    override fun setAutoPlay(b: Boolean) = engine.setAutoPlay(b)

    override fun startMonitor() = engine.startMonitor()

    override val isEnabled: Boolean
        get() = engine.isEnabled

    override fun pause() = engine.pause()

    override fun setVolume(volume: Int) = engine.setVolume(volume)

    override val isMuted: Boolean
        get() = engine.isMuted

    override fun prepare() = engine.prepare()

    override val volume: Int
        get() = engine.volume

    override val outputLevel: Int
        get() = engine.outputLevel

    override fun onMessage(type: MessageType, msg: MessageLite) =
        engine.onMessage(type, msg)

    override fun flush() = engine.flush()

    override fun bindSettings(servingEnd: AudioInput2, type: AudioFrame) =
        engine.bindSettings(servingEnd, type)

    override val recordingChanges: Observable<Boolean>
        get() = engine.recordingChanges

    override fun stateChanges(): Observable<*> = engine.stateChanges()

    override val isReady: Boolean
        get() = engine.isReady

    override fun refresh() { engine.refresh() }

    /**
     * Unlike the plain forwards, this also asks the engine to recompute its audio state straight
     * after storing the flag.
     */
    override fun setMuteFlag(b: Boolean) {
        engine.setMuteFlag(b)
        engine.updateAudioState()
    }

    override val isSoundEnabled get() = engine.isSoundEnabled

    override fun isStreamActive(type: Int) = engine.isStreamActive(type)

    override fun setHapticEnabled(b: Boolean) = engine.setHapticEnabled(b)

    override fun setRecordingEnabled(b: Boolean) = engine.setRecordingEnabled(b)

    override fun isPaused(): Boolean = engine.isPaused()

    override fun setDelaySounds(enabled: Boolean) = engine.setDelaySounds(enabled)

    override fun clearQueue() = engine.clearQueue()

    override fun setPlayback(end0: Boolean, end1: Boolean) = engine.setPlayback(end0, end1)

    override fun stopAll() = engine.stopAll()

    override fun finish() = engine.finish()

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        engine.onAccuracyChanged(sensor, accuracy)
    }

    override fun onSensorChanged(event: SensorEvent?) = engine.onSensorChanged(event)

    override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?, key: String?
    ) = engine.onSharedPreferenceChanged(sharedPreferences, key)

    override val isBusy: Boolean
        get() = engine.isBusy

    override val isSessionActive: Boolean
        get() = engine.isSessionActive

    override val isLooping: Boolean
        get() = engine.isLooping

    override fun setPaused(enabled: Boolean) = engine.setPaused(enabled)

    override fun setNoise(b: Boolean) = engine.setNoise(b)

    override val isInitialized: Boolean
        get() = engine.isInitialized

    override fun setHold(enabled: Boolean) = engine.setHold(enabled)

    override fun setRecording(recording: Boolean) = engine.setRecording(recording)

    /**
     * Pairs the engine callbacks with the subject that callers of channelFor push into. The
     * subscriber set up in createChannel reads from it.
     */
    class SoundChannel(
        val onPlay: (Int, Boolean, Boolean) -> Unit,
        val onStop: (Int) -> Unit
    ) {
        val events = PublishSubject.create<SoundEvent>()

        sealed class SoundEvent {
            class PlayEvent(val resId: Int, val force: Boolean, val repeat: Boolean) :
                SoundEvent() {
                override fun toString() =
                    "Play(resId=$resId, force=$force, repeat=$repeat)"

                /**
                 * Equality is by value on all three fields.
                 */
                override fun equals(other: Any?) = other is PlayEvent &&
                        resId == other.resId &&
                        force == other.force &&
                        repeat == other.repeat

                /**
                 * Example: resId 3, force true, repeat false gives (3*31+1)*31+0 = 2914.
                 */
                override fun hashCode() = ((resId * 31 + (if (force) 1 else 0)) * 31 + (if (repeat) 1 else 0))
            }

            class StopEvent(val resId: Int) : SoundEvent() {
                override fun toString() = "Stop(resId=$resId)"

                override fun equals(other: Any?) =
                    other is StopEvent && resId == other.resId

                /**
                 * Uses resId alone. A StopEvent never equals a PlayEvent with the same id, because
                 * equals checks the type.
                 */
                override fun hashCode() = resId
            }
        }
    }
}
