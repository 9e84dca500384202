/*
 * Coordinates the app's audio on Android: it loads short event sounds into a SoundPool and plays,
 * repeats, pauses and stops them. It sets the AudioManager mode, the speakerphone and Bluetooth
 * SCO from the routing state, and starts or stops a recording thread. It also raises, maximises
 * and restores stream volumes and runs the timed vibration and sound patterns for alarms.
 * start(context) must run first, because it sets serviceContext, audioManager and the preferences
 * that most methods read; updateAudioState returns early until start sets started, and stop tears
 * all of it down again. The sound map activeSounds is shared between the loader thread and the
 * play and stop paths under soundLock. The recorder thread is swapped under recordLock from the
 * recordingSubject subscription.
 */
package app.sound

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.media.AudioManager
import android.media.MediaRecorder
import android.media.Ringtone
import android.media.RingtoneManager
import android.media.SoundPool
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import androidx.core.app.NotificationCompat
import app.ptt.StatusBarManager
import app.ui.base.SchedulerProvider
import co.CallStateMachine
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.config.AlertMode
import com.norvivex.flex.config.SoundScheme
import com.norvivex.flex.config.fromValue
import com.norvivex.flex.config.offset
import com.norvivex.flex.ctech.R
import app.settings.AppPreferences
import app.util.isModel
import app.util.matchesAnyModel
import app.util.sendSecureBroadcast
import app.speech.SpeechController
import app.contacts.ContactStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.rx.ext.plusAssign
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import app.audio.mute.AudioMuteUseCase
import app.audio.mute.GetAudioExternalAppUseCase
import app.model.codecComplexity
import app.model.codecPacketLoss
import app.model.emergencyAlarmOutgoing
import app.model.incomingAlarmMode
import app.model.incrementalVolumeSeconds
import app.model.isCodecFec
import app.model.isCodecVbr
import app.model.isCovert
import app.model.isCovertVibration
import app.model.isExternalAppAudio
import app.model.isIncrementalVolumeEnabled
import app.model.isMaxVolumeEnabled
import app.model.isMuted
import app.model.lostConnectionAlertMode
import app.model.missedCallAlert
import app.model.prealarmMode
import app.log.AppLogger
import app.log.ThrowableLogger
import koin.KoinComponent
import org.koin.core.component.inject
import app.core.ConstantSets
import app.core.ShowAudioWarnToast
import app.core.UiThread2
import app.connection2.Session as AudioOutput
import app.audio.mute.GetAudioExternalAppUseCase as AudioUseCase
import app.connection2.MessageSink
import app.connection2.MessageType
import app.connection2.ServiceLocator
import app.connection2.Session
import app.audio.AudioFrame
import app.audio.AudioInput
import app.audio.AudioInput2
import app.audio.AudioPttAutoTest
import app.audio.RecordingTask
import app.audio.VoicePromptStore
import usecase.ObservableUseCase
import sidekey.hytera.DeviceModels
import zl.HeadsetMonitor

/**
 * Acts as AudioControl for its callers and as the MessageSink for UserState messages. It also
 * listens for preference changes and, through the proximity sensor, for earpiece switching in
 * "proximity" earphone mode.
 */
class AudioController(
    val context: Context,
    val settings: AppPreferences,
    private val userManager: ContactStore,
    private val audioRouter: VolumeSink,
    private val ttsManager: SpeechController,
    private val schedulerProvider: SchedulerProvider,
    private val serviceManagers: ServiceLocator,
    private val sipManager: CallStateMachine,
    private val useCaseCloseCallOnGsm: AudioMuteUseCase,
) : AudioControl, MessageSink, SharedPreferences.OnSharedPreferenceChangeListener, SensorEventListener,
    KoinComponent {

    /**
     * When this is null, bindSettings starts no output and the recording subscription starts no
     * RecordingTask. stopPlayback then has nothing to interrupt.
     */
    var audioOutput: AudioOutput? = null
    /**
     * Rebuilt by initSoundPool whenever the target stream changes and released in stop. Every
     * sampleId in activeSounds belongs to the pool that loaded it, so the map is cleared whenever
     * a pool is released.
     */
    var soundPool: SoundPool? = null
    /**
     * Runs initSoundPool followed by loadSounds. reloadSounds interrupts the previous one before
     * it starts a new one.
     */
    private var streamThread: Thread? = null
    private var soundLoadSubscription: Disposable? = null
    /**
     * Holds the wall-clock time of the last playSound. updateAudioState delays a switch to
     * communication mode until 700 ms after it, and the repeat watcher on IMP devices waits 1000
     * ms after it.
     */
    var lastPlayTimeMs: Long = 0L
    private var preferences: SharedPreferences? = null
    private var repeatSubscription: Disposable? = null
    private var notificationRingtone: Ringtone? = null
    private var ringtone: Ringtone? = null
    private var audioStateSubscription: Disposable? = null
    /**
     * Mirrors settings.isEventSoundsEnabled(). The "event_sounds_percent" preference branch
     * refreshes it, and start calls that branch directly.
     */
    private var soundsEnabled: Boolean = false
    @Volatile
    private var soundsSuspended: Boolean = false
    private var pttStartTone: Boolean = false
    private var pttReleaseTone: Boolean = false
    @Volatile
    var soundOffset: Int = 0
    @Volatile
    private var volumeAdjusting: Boolean = false
    private var autoPlay: Boolean = false
    /**
     * Counts the repeating sounds that are playing. playSound raises it only when a repeat play
     * got a positive playId, and stopSound lowers it without going below 0. stopIfIdle and the IMP
     * repeat watcher treat 0 as idle.
     */
    var activeSoundCount: Int = 0
    /**
     * True from the moment bindSettings starts an output thread until PlaybackListener.onFinish
     * runs. While it is true, stopIfIdle holds back the disable broadcast.
     */
    var playbackActive: Boolean = false
    /**
     * The 15-second timer armed by startAudioBroadcast. While it is pending, stopIfIdle does
     * nothing.
     */
    var broadcastTimer: Disposable? = null
    private var prealarmVibroSubscription: Disposable? = null
    private var alarmSubscription: Disposable? = null
    private var alertSubscription: Disposable? = null
    private var alarmSoundSubscription: Disposable? = null
    private var messageSoundSubscription: Disposable? = null
    private var missedCallSubscription: Disposable? = null
    private var connectionAlarmSubscription: Disposable? = null
    var bluetoothScoActive: Boolean = false
    var dualMicEnabled: Boolean = false
    /**
     * The last flags passed to setMicFlags or setRecordingState. They are handed to a new
     * RecordingTask, or pushed into a live one.
     */
    private var micFlags: Int = 0
    private var recordThread: Thread? = null
    private var recorder: RecordingTask? = null
    private var recordingSubscription: Disposable? = null
    /**
     * Stored by setVideoFeature and read only through isVideoCall.
     */
    var videoCallFlag: Boolean = false
    /**
     * When true, getVoiceStream ignores the "always" earphone mode and updateAudioState keeps the
     * communication mode and uses fdxSpeaker for the speaker decision.
     */
    private var fullDuplex: Boolean = false
    private var fdxSpeaker: Boolean = false
    /**
     * Holds back the echo-cancellation warning so it is shown at most once per 10 seconds.
     */
    private var lastWarnTimeMs: Long = 0L
    private var serviceContext: Context? = null
    private var sensorManager: SensorManager? = null
    private var started: Boolean = false
    private var proximitySensor: Sensor? = null
    var audioManager: AudioManager? = null
    @Volatile
    private var proximityValue: Float = 0f

    init {
        // maxStreams lives in the companion object, so every instance shares the limit. IMP models
        // get 2 simultaneous SoundPool streams and everything else gets 6; the checks below only
        // log which device flags apply.
        maxStreams = if (matchesAnyModel(DeviceModels.IMP_MODELS)) 2 else 6
        if (isEvolveDevice) {
            AppLogger.verbose { "evolve" }
        }
        if (maxStreams != 6) {
            AppLogger.verbose { "maxStreams" }
        }
        if (useSpecialMode) {
            AppLogger.verbose { "special" }
        }
        if (isImpDevice) {
            AppLogger.verbose { "imp" }
        }
        if (isModel("M50")) {
            AppLogger.verbose { "M50" }
        }
        if (isModel("XP7700")) {
            AppLogger.verbose { "XP7700" }
        }
    }

    /**
     * Overwritten from the current user's codec settings each time a new RecordingTask is built,
     * so these defaults only last until the first recording.
     */
    private var codecConfig: CodecConfig = CodecConfig()
    /**
     * Wraps the caller's AudioFrame so that its callbacks run on the main looper. It also clears
     * playbackActive when output ends.
     */
    private val playbackListener = PlaybackListener(Handler(Looper.getMainLooper()))
    /**
     * Maps stream types to the volume saved before release or maximizeVolumes changed them.
     * restoreVolumes writes these values back, and the keys decide which streams are touched.
     */
    private val soundLevels = hashMapOf(
        0 to 0, 1 to 0, 2 to 0, 3 to 0, 4 to 0, 5 to 0, 8 to 0, 6 to 0, 9 to 0
    )
    /**
     * Used only to name streams in the sound log.
     */
    val streamNames = hashMapOf(
        0 to "STREAM_VOICE_CALL",
        1 to "STREAM_SYSTEM",
        2 to "STREAM_RING",
        3 to "STREAM_MUSIC",
        4 to "STREAM_ALARM",
        5 to "STREAM_NOTIFICATION",
        8 to "STREAM_DTMF",
        6 to "STREAM_BLUETOOTH",
        9 to "STREAM_TTS",
    )

    // volume group index in VolumeControl -> streams it applies to
    private val volumeRanges = hashMapOf(
        0 to arrayOf(3, 9),
        1 to arrayOf(0, 6),
        2 to arrayOf(2, 5, 8),
        3 to arrayOf(4),
        4 to arrayOf(1),
    )
    /**
     * Keyed by the resolved sound id, so scheme variants such as 101 have their own records.
     * Entries appear only after loadSounds has loaded them into the current pool, and any lookup
     * before that finds nothing.
     */
    val activeSounds = ConcurrentHashMap<Int, SoundRecord>()
    var soundPercent: Float = 0.5f
    /**
     * These ids play even when event sounds are disabled, provided the sounds are not suspended
     * and audio is not blocked.
     */
    private val forcedSounds: List<Int> = listOf(5, 14, 501)
    /**
     * Stays -1 until the first initSoundPool. updateAudioState compares it with the wanted sound
     * stream to decide whether to reload.
     */
    var currentStream: Int = -1
    private var volumeDisposables: CompositeDisposable = CompositeDisposable()
    var disposables: CompositeDisposable = CompositeDisposable()
    /**
     * The message sound chosen by applyMute. -1 means none, and onMessage ignores 500.
     */
    private var currentSound: Int = -1
    /**
     * Set by release to the start of the incremental volume ramp. volumeDeadlineMs below is set to
     * seconds-1 seconds later.
     */
    var volumeStartMs: Long = 1L
    var volumeDeadlineMs: Long = 1L
    /**
     * Returned unchanged by getRecordingState and mode; this class does not reassign it.
     */
    private var recordingState: Int = 3
    /**
     * The AudioManager mode that setVibrate applies when it turns Bluetooth SCO on;
     * setCommunicationMode replaces it.
     */
    private var commMode: Int = AudioManager.MODE_IN_COMMUNICATION
    val audioInput: AudioInput = AudioInput(context, settings)
    /**
     * Starts as false, so the value read by isRecording is present from construction. Each onNext
     * runs the recording subscription set up in start.
     */
    private val recordingSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    var videoSpeaker: Boolean = true
    /**
     * When full duplex is on and this is false, the recording subscription treats the microphone
     * as off and stops the recorder.
     */
    private var fdxMicOn: Boolean = true
    /**
     * Started or stopped by startPttAutoTest and handed to each RecordingTask.
     */
    private val pttAutoTest: AudioPttAutoTest = AudioPttAutoTest(serviceManagers)
    /**
     * Serialises SoundPool load, play, stop and release. This keeps a pool from being released
     * while the loader or a player is still using it.
     */
    private val soundLock: Any = Any()
    /**
     * Guards recorder and recordThread between the recording subscription and stop.
     */
    private val recordLock: Any = Any()
    /**
     * Carries each chunk the recorder reports as samples plus level. audioLevels reduces it to a
     * level stream.
     */
    private val audioInputPublisher: PublishSubject<Pair<ShortArray, Int>> = PublishSubject.create()

    /** The recorder's chunks (samples, length) as the recording callbacks push them. */
    val audioInputSubject: PublishSubject<Pair<ShortArray, Int>> get() = audioInputPublisher
    /**
     * Resolved lazily through Koin injection the first time it is read.
     */
    @get:JvmName("externalAppUseCaseValue")
    private val externalAppUseCase: AudioUseCase by inject()
    /**
     * Created on first use, which the first setMuteNotification call triggers.
     */
    private val notificationHelper: NotificationHelper by lazy { NotificationHelper(context) }

    init {
        ThrowableLogger.debug(TAG, "init")
    }

    /**
     * Pairs each sound id with its raw resource. Ids 1..6 are the base PTT and call sounds, and
     * the 101..106 and 201..206 variants are reached by adding soundOffset. Ids 2 and 102 share
     * one resource, and so do 5 and 14.
     */
    private val soundResIds = arrayOf(
        15 to R.raw.lone_worker_dispatcher_on,
        16 to R.raw.lone_worker_dispatcher_off,
        1 to R.raw.ptt_granted,
        3 to R.raw.ptt_unpressed,
        2 to R.raw.ptt_busy,
        4 to R.raw.ptt_incoming,
        5 to R.raw.call_waiting,
        6 to R.raw.change_channel,
        101 to R.raw.ptt_granted_iden,
        103 to R.raw.ptt_unpressed_iden,
        102 to R.raw.ptt_busy,
        104 to R.raw.ptt_incoming_iden,
        105 to R.raw.ring_incoming_iden,
        106 to R.raw.change_channel_iden,
        201 to R.raw.ptt_granted_neo,
        203 to R.raw.ptt_unpressed_neo,
        202 to R.raw.ptt_busy_neo,
        204 to R.raw.ptt_incoming_neo,
        205 to R.raw.ring_incoming_neo,
        206 to R.raw.change_channel_neo,
        0 to R.raw.ptt_on_hold,
        7 to R.raw.alarm,
        8 to R.raw.lone_worker_ok_notification,
        9 to R.raw.lone_worker_warning,
        10 to R.raw.lone_worker_alarm,
        11 to R.raw.incoming_alarm_2,
        14 to R.raw.call_waiting,
        17 to R.raw.connection_off,
        18 to R.raw.callreq_on,
        19 to R.raw.callreq_off
    )

    /**
     * Runs on streamThread from reloadSounds. It does nothing when the pool already targets the
     * requested stream. Otherwise it replaces the pool and moves both ringtones onto the new
     * stream type.
     */
    fun initSoundPool(stream: Int) {
        ThrowableLogger.debug(
            TAG,
            "=>initSoundPool EventSound called with: stream = [$stream], thread=${Thread.currentThread().name}"
        )
        if (soundPool != null && currentStream == stream) {
            AppLogger.verbose { "initSoundPool already initialized" }
        } else {
            AppLogger.verbose { "initSoundPool create" }
            val pool = soundPool
            if (pool != null) {
                // The old pool's sample ids are meaningless in a new pool, so its records are
                // dropped along with it and loadSounds repopulates them.
                pool.release()
                soundPool = null
                activeSounds.clear()
            }
            currentStream = stream
            if (stream == AudioManager.STREAM_VOICE_CALL) {
                soundsLog.onNext("sounds: STREAM_VOICE_CALL")
                AppLogger.verbose { "initSoundPool STREAM_VOICE_CALL" }
                // Both branches build a pool with maxStreams and priority-free quality 0; the
                // voice-call branch only logs under its own label.
                soundPool = SoundPool(maxStreams, AudioManager.STREAM_VOICE_CALL, 0)
            } else {
                soundsLog.onNext("sounds: " + streamNames[stream])
                AppLogger.verbose { "initSoundPool stream=$stream" }
                soundPool = SoundPool(maxStreams, stream, 0)
            }
            // The listener only logs. Playback does not wait for loading, so a sound asked for
            // before its load finishes may not be heard.
            soundPool?.setOnLoadCompleteListener { _, sampleId, status ->
                AppLogger.verbose { "initSoundPool onLoadComplete $sampleId $status" }
            }
            notificationRingtone?.streamType = currentStream
            // Any exception from setting the ringtone's stream type is swallowed, and the old type
            // stays.
            try {
                ringtone?.streamType = currentStream
            } catch (e: Exception) {
            }
            // Re-reads the PTT tone preferences each time the pool is rebuilt. This does nothing
            // before start has set serviceContext.
            loadToneSettings()
            ThrowableLogger.debug(TAG, "<=initSoundPool EventSound called with: stream = [$stream]")
        }
    }

    /**
     * Mute path: it interrupts voice output, pauses repeating sounds, puts the SIP call on hold if
     * it is not already held, flags the status bar and posts an ongoing notification. The unmute
     * path clears the flag, replays paused sounds and cancels that notification. The two callers
     * in start each OR their own condition with the other one, so the mute stays on while either
     * source is active.
     */
    private fun setMuteNotification(mute: Boolean) {
        AppLogger.verbose { "setMuteNotification $mute" }
        val statusBar = serviceManagers.get(StatusBarManager::class.java)
        if (mute) {
            stopPlayback()
            pauseRepeatingSounds()
            if (!sipManager.isOnHold()) {
                sipManager.hold()
            }
            statusBar.setAudioMuted(true)
            val helper = notificationHelper
            val manager = helper.context.getSystemService("notification") as NotificationManager
            val nb = NotificationCompat.Builder(helper.context, "norvivex")
            nb.setSmallIcon(R.drawable.ic_notif_mute)
            nb.priority = NotificationCompat.PRIORITY_DEFAULT
            nb.setOngoing(true)
            nb.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            nb.setContentTitle(helper.context.getString(R.string.notification_audio_title))
            val style = NotificationCompat.BigTextStyle()
            style.bigText(helper.context.getString(R.string.notification_audio_mute_external_call))
            nb.setStyle(style)
            nb.setContentText(helper.context.getString(R.string.notification_audio_mute_external_call))
            val notification = nb.build()
            // The unmute branch cancels the same id, and reposting under it replaces the
            // notification instead of stacking a second one.
            manager.notify(67769, notification)
        } else {
            statusBar.setAudioMuted(false)
            restoreSuspendedSounds()
            (notificationHelper.context.getSystemService("notification") as NotificationManager).cancel(67769)
        }
    }

    /**
     * Called on every SIP state change. The companion flag volumeControlApplied makes the fixed
     * volumes apply once per non-hold period, and a held call resets the flag so the next state
     * change applies them again. Each stream's target is range*percent/100 + min, rounded: with
     * max 15, min 1 and 50 percent, that is 14*0.5 + 1 = 8.
     */
    private fun applyVolumeControl() {
        if (!settings.isVolumeControlDisabled()) {
            if (sipManager.isOnHold()) {
                volumeControlApplied = false
            } else if (!volumeControlApplied) {
                volumeControlApplied = true
                val audioManager = audioManager
                if (audioManager != null) {
                    val control = settings.getFixedCallVolumes()
                    val gsmCall = useCaseCloseCallOnGsm.isGsmCallActive()
                    AppLogger.verbose { "applyVolumeControl control=$control gsmCall=$gsmCall" }
                    var remainingMs = 2000L
                    var subscription: Disposable? = null
                    if (gsmCall) {
                        val disposable = Observable.interval(500L, TimeUnit.MILLISECONDS)
                            .subscribe({
                                remainingMs -= 500L
                                if (remainingMs <= 0L) {
                                    subscription?.dispose()
                                }
                            }, Throwable::printStackTrace)
                        subscription = disposable
                        disposables += disposable
                    }
                    // Walks every group and every stream in it. A stream whose lookups throw is
                    // logged and skipped, and the other streams still get their volume.
                    for ((group, streams) in volumeRanges) {
                        val percent = control.intVolumes[group]
                        for (stream in streams) {
                            try {
                                val streamVolume = audioManager.getStreamVolume(stream)
                                val streamMaxVolume = audioManager.getStreamMaxVolume(stream)
                                // getStreamMinVolume exists only from API 28, so older devices
                                // assume a minimum of 0.
                                val streamMinVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    audioManager.getStreamMinVolume(stream)
                                } else {
                                    0
                                }
                                val range = streamMaxVolume - streamMinVolume
                                // A stream with no usable range is skipped instead of being set.
                                if (range >= 1) {
                                    val volume = (range * percent / 100.0f + streamMinVolume).roundToInt()
                                    AppLogger.verbose {
                                        "applyVolumeControl stream=$stream volume=$streamVolume min=$streamMinVolume max=$streamMaxVolume new=$volume"
                                    }
                                    applyStreamVolume(stream, volume, 0)
                                }
                            } catch (e: Exception) {
                                AppLogger.verbose { "applyVolumeControl error $e" }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the incremental volume ramp. It does nothing before start, or when the user has not
     * enabled the feature. The ramp length is at least 2 seconds. For each stream it saves the
     * current level for restoreVolumes and starts a step timer in volumeDisposables, which
     * restoreVolumes clears.
     */
    override fun release() {
        if (serviceContext == null) {
            return
        }
        val user = userManager.currentUser()
        if (user.isIncrementalVolumeEnabled()) {
            volumeAdjusting = true
            var seconds = user.incrementalVolumeSeconds()
            if (seconds < 2) {
                seconds = 2
            }
            volumeStartMs = SystemClock.elapsedRealtime()
            volumeDeadlineMs = volumeStartMs + (seconds - 1) * 1000
            val audioManager = audioManager
            if (audioManager != null) {
                soundLevels.keys.map { key ->
                    try {
                        soundLevels[key] = audioManager.getStreamVolume(key)
                        val diff = audioManager.getStreamMaxVolume(key) - audioManager.getStreamVolume(key)
                        var period = 1L
                        // The period spreads the missing steps over the ramp. With 10 seconds and
                        // a gap of 4 steps it is 10/4 = 2, which streamVolumeIncrease halves into
                        // a tick every 1000 ms. A gap of 0, or a gap at least as large as the
                        // seconds, keeps period 1, which means a tick every 500 ms.
                        if (diff < seconds && diff != 0) {
                            period = (seconds / diff).toLong()
                        }
                        if (diff > seconds) {
                            val step = diff / seconds
                        }
                        // Each stream's timer is added separately. One stream throwing is logged
                        // and does not stop the others.
                        volumeDisposables.add(streamVolumeIncrease(key, audioManager, period))
                    } catch (e: Exception) {
                        AppLogger.error { "release $e" }
                    }
                }
            }
        }
    }

    /**
     * With soundOffset -100 it only stops a ringing notification tone. Otherwise it always sends
     * the enable broadcast, then plays the default notification tone if sounds are not suspended,
     * audio is not blocked and event sounds are enabled.
     */
    override fun playDefaultNotification() {
        AppLogger.verbose { "playDefaultNotification sounds=$soundsEnabled" }
        if (soundOffset == -100) {
            if (notificationRingtone?.isPlaying == true) {
                AppLogger.verbose { "playDefaultNotification stop" }
                notificationRingtone?.stop()
            }
            return
        }
        startAudioBroadcast()
        if (!soundsSuspended && !isAudioBlocked() && (soundsEnabled || forcedSounds.contains(500)) && notificationRingtone != null) {
            AppLogger.verbose { "playDefaultNotification play" }
            notificationRingtone?.play()
        }
    }

    /**
     * Despite the name, this plays the message sound. It stops the previous message sound and
     * remembers the new id in currentSound. The "uims" user setting chooses between repeating the
     * sound every 500 ms and playing it once. start=false just forgets the id.
     */
    override fun applyMute(start: Boolean, sound: Int) {
        messageSoundSubscription?.dispose()
        stopSound(currentSound)
        currentSound = sound
        val endless: Boolean = userManager.currentUser().getBooleanConfig("uims")
        ThrowableLogger.debug(TAG, "playMessageSound start=\$$start endless=$endless sound=$sound")
        if (start) {
            if (endless) {
                messageSoundSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                    .subscribe({ playSound(currentSound, false, false) }, Throwable::printStackTrace)
            } else {
                playSound(currentSound, false, false)
            }
        } else {
            currentSound = -1
        }
    }

    /**
     * Looks up the resolved id. A missing record counts as -1, so it returns false, and so does a
     * record whose play call gave 0.
     */
    override fun hasSound(id: Int): Boolean {
        return (activeSounds[resolveSoundId(id)]?.playId ?: -1) > 0
    }

    /**
     * The order matters. serviceContext, audioManager and preferences are set first because the
     * preference handlers, reloadSounds, loadSounds and applyMinimumVolumes read them. started is
     * set last, so any updateAudioState triggered by the subscriptions created here returns early
     * until start finishes.
     */
    fun start(context: Context) {
        ThrowableLogger.debug(TAG, "=>start")
        serviceContext = context
        HeadsetMonitor.register(context)
        audioManager = context.getSystemService("audio") as? AudioManager
        preferences = settings.getPreferences(context)
        preferences?.registerOnSharedPreferenceChangeListener(this)
        soundsEnabled = settings.isEventSoundsEnabled()
        // Calls the listener by hand to initialise soundsEnabled, soundPercent and the PTT auto
        // test from the stored values.
        onSharedPreferenceChanged(settings.getPreferences(context), "event_sounds_percent")
        onSharedPreferenceChanged(settings.getPreferences(context), "audio_ptt_auto_test")
        notificationRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
        // Locks the shared sample list while it is emptied and refilled, so readers never see a
        // half-loaded list.
        synchronized(VoicePromptStore.samples) {
            VoicePromptStore.samples.clear()
            // evoice.raw holds length-prefixed samples, each prefix is one byte
            var stream: InputStream? = null
            try {
                stream = context.assets.open("evoice.raw")
                while (true) {
                    val read = stream.read()
                    // read() returns -1 at end of stream. A zero prefix also ends the loop, so a
                    // file starting with byte 0 yields no samples.
                    if (read <= 0) {
                        break
                    }
                    // A prefix of 3 followed by three bytes becomes one 3-byte sample; the mask
                    // keeps prefixes above 127 positive.
                    val size = read and 0xff
                    val bytes = ByteArray(size)
                    var offset = 0
                    // read may return fewer bytes than asked for, so the loop repeats until the
                    // whole sample is filled.
                    while (size - offset > 0) {
                        offset += stream.read(bytes, offset, size - offset)
                    }
                    VoicePromptStore.samples.add(bytes)
                }
            } catch (e: IOException) {
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                }
            }
        }
        // Chooses the first stream for event sounds: voice call under Bluetooth SCO or when sounds
        // share the voice output, and music otherwise. updateAudioState may later reload the
        // sounds on another stream.
        val stream = if (!isBluetoothScoOn()) {
            if (preferences?.getBoolean("use_audio_sound_n_voice_same_output", false) == true) AudioManager.STREAM_VOICE_CALL else AudioManager.STREAM_MUSIC
        } else {
            AudioManager.STREAM_VOICE_CALL
        }
        reloadSounds(stream)
        // The listener is registered only when a proximity sensor exists, and stop unregisters it
        // only in that case.
        val manager = context.getSystemService("sensor") as? SensorManager
        sensorManager = manager
        var sensor: Sensor? = null
        if (manager != null) {
            // Without the sensor, proximity mode keeps the initial value of 0.
            val defaultSensor = manager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
            if (defaultSensor != null) {
                sensorManager?.registerListener(this, defaultSensor, SensorManager.SENSOR_DELAY_NORMAL)
                sensor = defaultSensor
            }
        }
        proximitySensor = sensor
        val useCase = externalAppUseCase
        audioInput.paused = false
        audioInput.fullDuplex = false
        audioInput.videoFeatureOn = false
        audioInput.externalAppUseCase = useCase
        // Each recording request is handled on an io thread. A RecordingTask thread starts when
        // recording is wanted, there is no GSM call, the full-duplex microphone is not off, no
        // external app holds the audio, and a session exists. If the thread is already alive, only
        // its flags are updated. Any other request drops the recorder and interrupts its thread.
        // Routing is recomputed afterwards either way.
        recordingSubscription = recordingSubject.subscribeOn(Schedulers.io()).subscribe({ state ->
            val flags = micFlags
            val gsmCall = useCaseCloseCallOnGsm.isGsmCallActive()
            val fdxMicOff = fullDuplex && !fdxMicOn
            val externalMicOff = isExternalAppAudioEnabled() && getExternalAppUseCase().isActive
            ThrowableLogger.debug(
                TAG,
                "=>internalSetRecording state=$state  micSettings=${getMicSource()} flags=$flags isGsmCallEstablished=$gsmCall isCalroVelMicOff=$fdxMicOff isExternalAppMicOff=$externalMicOff"
            )
            synchronized(recordLock) {
                micFlags = flags
                if (state && !gsmCall && !fdxMicOff && !externalMicOff) {
                    if (audioOutput != null) {
                        val thread = recordThread
                        if (thread == null || !thread.isAlive) {
                            val user = userManager.currentUser()
                            codecConfig.vbr = user.isCodecVbr()
                            codecConfig.fec = user.isCodecFec()
                            // The bitrate comes from the user's "bitrate" setting and defaults to
                            // 10000.
                            codecConfig.bitrate = user.getIntConfig("bitrate", 10000).toInt()
                            codecConfig.packetLossPerc = user.codecPacketLoss()
                            codecConfig.complexity = user.codecComplexity()
                            recorder = RecordingTask(
                                codecConfig,
                                getMicSource(),
                                flags,
                                audioInput,
                                pttAutoTest,
                                isHeadsetConnected(),
                                settings.getMicVolumeLevel(),
                                serviceManagers
                            ) { samples: ShortArray, level: Int ->
                                audioInputPublisher.onNext(Pair(samples, level))
                            }
                            Thread(recorder, "record").also { recordThread = it }.start()
                        } else {
                            if (recordThread!!.isAlive) {
                                recorder?.setFlags(flags)
                            }
                        }
                    }
                } else {
                    // Stopping only interrupts the thread; RecordingTask has to react to the
                    // interrupt to finish.
                    recorder = null
                    recordThread?.interrupt()
                    recordThread = null
                }
            }
            updateAudioState()
            ThrowableLogger.debug(
                TAG,
                "<=internalSetRecording state=$state  micSettings=${getMicSource()} flags=$flags isGSMCall=$gsmCall isCalroVelMicOff=$fdxMicOff"
            )
        }, Throwable::printStackTrace)
        // A scheme override in the settings wins over the user's "snds" value. Only the scheme's
        // offset is kept, in soundOffset.
        disposables += userManager.observeConfig("snds")
            .map { (_, _, value) -> settings.getSoundSchemeOverride() ?: SoundScheme.fromValue(value) }
            .subscribe({ scheme -> soundOffset = scheme.offset }, Throwable::printStackTrace)
        // Every SIP state change rechecks whether the fixed call volumes need applying.
        disposables += sipManager.currentStateObservable.subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
            .subscribe({ applyVolumeControl() }, Throwable::printStackTrace)
        // distinctUntilChanged passes only real changes. The mute state is the OR of the
        // external-app flag and a current GSM-call check, so one source going inactive does not
        // unmute while the other is still active.
        disposables += getExternalAppUseCase().execute(ObservableUseCase.None()).distinctUntilChanged()
            .subscribe({ muted ->
                setMuteNotification(muted || useCaseCloseCallOnGsm.isGsmCallActive())
            }, Throwable::printStackTrace)
        disposables += useCaseCloseCallOnGsm.execute(ObservableUseCase.None()).distinctUntilChanged()
            .subscribe({ isGSMCall ->
                setMuteNotification(isGSMCall || getExternalAppUseCase().isActive)
            }, Throwable::printStackTrace)
        // Applies the startup minimum volumes at most once per process, through the companion
        // flag.
        applyMinimumVolumes()
        started = true
        ThrowableLogger.debug(TAG, "<=start audioState")
    }

    /**
     * Flags are stored before the subject emits, so the recording subscription reads the new
     * micFlags.
     */
    override fun setRecordingState(recording: Boolean, flags: Int) {
        AppLogger.verbose { "setRecording $recording flags=$flags" }
        setMicFlags(flags)
        recordingSubject.onNext(recording)
    }

    /**
     * Despite its name, this switches Bluetooth SCO. Turning it on applies commMode, turns the
     * speakerphone off and starts SCO. Turning it off stops SCO and returns to MODE_NORMAL. A
     * failure is logged, and the routing is still recomputed.
     */
    override fun setVibrate(vibrate: Boolean) {
        bluetoothScoActive = vibrate
        try {
            if (vibrate) {
                audioManager?.mode = commMode
                audioManager?.isSpeakerphoneOn = false
                audioManager?.startBluetoothSco()
                audioManager?.isBluetoothScoOn = true
            } else {
                audioManager?.stopBluetoothSco()
                audioManager?.isBluetoothScoOn = false
                audioManager?.mode = AudioManager.MODE_NORMAL
            }
        } catch (e: Exception) {
            ThrowableLogger.error(TAG, "${e.printStackTrace()}")
        }
        updateAudioState()
    }

    /**
     * Turning autoplay off sends the enable broadcast and arms the 15-second timer, so the
     * stopIfIdle call right after it does nothing. The disable broadcast waits for the timer's own
     * stopIfIdle. Turning autoplay on makes stopIfIdle skip the broadcast.
     */
    override fun setAutoPlay(value: Boolean) {
        autoPlay = value
        if (!value) {
            startAudioBroadcast()
        }
        stopIfIdle()
    }

    /**
     * volumeAdjusting becomes true even when max volume is disabled, so a later restoreVolumes
     * still clears the timers. The levels are written back only if a volume feature is on. Each
     * stream's level is saved before it is raised to its maximum, with the system sound played.
     */
    override fun maximizeVolumes() {
        if (serviceContext == null) {
            return
        }
        volumeAdjusting = true
        if (userManager.currentUser().isMaxVolumeEnabled()) {
            val audioManager = audioManager
            if (audioManager != null) {
                for (audioKey in soundLevels.keys) {
                    try {
                        soundLevels[audioKey] = audioManager.getStreamVolume(audioKey)
                        applyStreamVolume(audioKey, audioManager.getStreamMaxVolume(audioKey), AudioManager.FLAG_PLAY_SOUND)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Central routing step. From the earphone mode, proximity, Bluetooth, GSM call, full duplex
     * and video state it picks the voice stream, the AudioManager mode and the speakerphone. It
     * then updates the live recorder, moves the event sounds to a matching stream, tells
     * audioRouter, and resets the input effects. Before start, or without an AudioManager, it does
     * nothing.
     */
    fun updateAudioState() {
        AppLogger.verbose { "=>audioState SAM.isNull=${audioManager == null}" }
        if (!started) {
            AppLogger.verbose { "audioState started=$started" }
            return
        }
        val audioManager = audioManager ?: return
        val dual = isRecording() && dualMicEnabled
        val duplexName = if (dual) "Dual" else "Half"
        val scoName = if (bluetoothScoActive) "On" else "Off"
        val micSource = getMicSource()
        var streamName = "Voice"
        val micName = if (micSource == MediaRecorder.AudioSource.MIC) "Mic" else "Voice"
        // "never" forces the earpiece. "proximity" uses the earpiece while the sensor reads 0, and
        // any other mode leaves the earpiece off.
        val earpiece = when (settings.earphoneMode()) {
            "always" -> false
            "proximity" -> proximityValue.toInt() == 0
            "never" -> true
            else -> false
        }
        val gsmCall = useCaseCloseCallOnGsm.isGsmCallActive()
        // Holds only while dual-mic recording lacks echo cancellation. In that case the
        // speakerphone stays off in the normal path.
        val aecOk = !(dual && !audioInput.isAecAvailable())
        val voiceStream = getVoiceStream()
        if (voiceStream == AudioManager.STREAM_MUSIC) {
            streamName = "Music"
        } else if (voiceStream == 6) {
            streamName = "Bluetooth"
        }
        // The mode is normal when neither SCO nor the voice-call stream is in use. IN_CALL is used
        // on the listed models and IN_COMMUNICATION on all others.
        val mode = if (!bluetoothScoActive && voiceStream != AudioManager.STREAM_VOICE_CALL) {
            AudioManager.MODE_NORMAL
        } else if (useSpecialMode) {
            AudioManager.MODE_IN_CALL
        } else {
            AudioManager.MODE_IN_COMMUNICATION
        }
        audioStateSubscription?.dispose()
        // During SCO or a GSM call the mode is left alone, because setVibrate and the phone call
        // own it then.
        if (!bluetoothScoActive && !gsmCall) {
            if (audioManager.mode != mode) {
                if (mode == AudioManager.MODE_IN_COMMUNICATION) {
                    val elapsed = Math.abs(lastPlayTimeMs - System.currentTimeMillis())
                    // With the last sound started 300 ms ago, the routing is recomputed after
                    // 700-300+50 = 450 ms. This applies only when event sounds use their own
                    // output.
                    if (elapsed < 700L && !settings.isSameOutputForSounds()) {
                        // let a just started event sound finish before switching to communication mode
                        val timeoutMs = 700L - elapsed + 50
                        audioStateSubscription = Observable.timer(timeoutMs, TimeUnit.MILLISECONDS)
                            .subscribe({ updateAudioState() }, Throwable::printStackTrace)
                        ThrowableLogger.debug(TAG, "<=audioState postponed timeoutMs=$timeoutMs")
                        return
                    }
                }
                // Leaving MODE_NORMAL needs an active user of the communication mode: dual mic,
                // recording, video or full duplex. Moving between two non-normal modes happens in
                // any case.
                if (audioManager.mode != AudioManager.MODE_NORMAL || isDualMic() || isRecording() || audioInput.videoFeatureOn || fullDuplex) {
                    audioManager.mode = mode
                }
            }
            // If nothing needs the non-normal mode, the mode drops back to normal after 5 seconds.
            // The dispose at the top of the next call cancels that.
            if (mode != AudioManager.MODE_NORMAL && !isDualMic() && !isRecording() && !audioInput.videoFeatureOn && !fullDuplex) {
                audioStateSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                    .subscribe({ audioManager.mode = AudioManager.MODE_NORMAL }, Throwable::printStackTrace)
            }
        }
        // The speaker is never used with SCO or a wired headset. Full duplex and video follow
        // their own speaker flags, and the normal path also requires no earpiece, no GSM call and
        // working echo cancellation.
        val speakerOn = if (fullDuplex) {
            fdxSpeaker && !bluetoothScoActive && !isHeadsetConnected()
        } else if (audioInput.videoFeatureOn) {
            videoSpeaker && !bluetoothScoActive && !isHeadsetConnected()
        } else {
            !earpiece && !bluetoothScoActive && !gsmCall && !isHeadsetConnected() && aecOk
        }
        val streamVolume = audioManager.getStreamVolume(voiceStream)
        val streamMaxVolume = audioManager.getStreamMaxVolume(voiceStream)
        // During a GSM call the speakerphone setting belongs to the call and is left unchanged.
        if (!gsmCall) {
            audioManager.isSpeakerphoneOn = speakerOn
        }
        val recorder = recorder
        if (recorder != null) {
            recorder.micSource = getMicSource()
            recorder.headsetOn = isHeadsetConnected()
        }
        // Event sounds go to stream 6 under Bluetooth headset mode or SCO. When sounds have their
        // own output and A2DP is off, they avoid the voice stream: notification if voice uses
        // music, otherwise music. In the other cases they follow the voice stream.
        val soundStream = if (settings.isBluetoothHeadsetMode() || bluetoothScoActive) {
            6
        } else if (!settings.isSameOutputForSounds()) {
            if (this.audioManager?.isBluetoothA2dpOn != true) {
                if (voiceStream == AudioManager.STREAM_MUSIC) AudioManager.STREAM_NOTIFICATION else AudioManager.STREAM_MUSIC
            } else {
                voiceStream
            }
        } else {
            voiceStream
        }
        if (currentStream != soundStream) {
            // A reload happens only when the target stream changes, because it recreates the pool
            // and reloads every sample.
            reloadSounds(soundStream)
        }
        AppLogger.verbose {
            "<=audioState $duplexName sco=$scoName mic=$micName stream=$streamName mode=${audioManager.mode} speaker=${audioManager.isSpeakerphoneOn} gsm=$gsmCall volume=$streamVolume/$streamMaxVolume"
        }
        audioRouter.onVolumeChanged(getMicSource(), isRecording(), voiceStream, dualMicEnabled)
        // Input effects are rebuilt on every call. Dual mic without a GSM call marks the input as
        // full duplex first.
        val dualActive = isDualMic() && !gsmCall
        if (dualActive) {
            audioInput.fullDuplex = true
            audioInput.setupEffects(audioInput.sessionId)
        } else {
            audioInput.fullDuplex = false
            audioInput.setupEffects(audioInput.sessionId)
        }
        if (Build.MODEL.contains("M50")) {
            return
        }
        val now = System.currentTimeMillis()
        // Warns when dual-mic recording runs on the voice-call stream through the speaker path
        // without echo cancellation. The 10-second throttle and the ConstantSets entry together
        // keep the toast to a single showing.
        if (Math.abs(now - lastWarnTimeMs) > 10000L && !earpiece && dual && !audioInput.isAecAvailable() && voiceStream == AudioManager.STREAM_VOICE_CALL) {
            lastWarnTimeMs = now
            val context = serviceContext
            if (context != null) {
                val shown = ConstantSets.intSet
                if (!shown.contains(R.string.audio_warn_aec)) {
                    shown.add(R.string.audio_warn_aec)
                    UiThread2.post(ShowAudioWarnToast(context))
                }
            }
        }
        AppLogger.verbose { "<=audioState" }
    }

    /**
     * Sends the disable broadcast only when no broadcast timer is pending, autoplay is off, no
     * repeating sound plays and no voice output is active.
     */
    fun stopIfIdle() {
        val timer = broadcastTimer
        if ((timer == null || timer.isDisposed) && !autoPlay && activeSoundCount == 0 && !playbackActive) {
            sendAudioBroadcast(false)
        }
    }

    /**
     * With offset 200, id 4 becomes 204. Ids outside 1..6 and offsets of 0 or below are returned
     * unchanged, so resolving an already resolved id such as 204 leaves it as it is.
     */
    fun resolveSoundId(id: Int): Int {
        return if (soundOffset > 0 && id >= 1 && id <= 6) id + soundOffset else id
    }

    /**
     * VOICE_COMMUNICATION is used only without SCO or a headset. Even then it also needs an
     * earphone mode other than "always", or full duplex, video, or an EVOLVE device. Every other
     * case records from MIC.
     */
    fun getMicSource(): Int {
        return if (!bluetoothScoActive && !isHeadsetConnected() &&
            (settings.earphoneMode() != "always" || fullDuplex || audioInput.videoFeatureOn || isEvolveDevice)
        ) MediaRecorder.AudioSource.VOICE_COMMUNICATION else MediaRecorder.AudioSource.MIC
    }

    override fun getStreamType(): Int = getVoiceStream()

    /**
     * Requests transient focus on the current voice stream without a focus listener, so focus loss
     * is not reported back.
     */
    override fun requestAudioFocus() {
        audioManager?.requestAudioFocus(null, getVoiceStream(), AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
    }

    /**
     * SCO or Bluetooth headset mode selects stream 6. In "always" earphone mode, with no full
     * duplex, no video, A2DP reported off and no GSM call, voice plays on music. In every other
     * case, including a missing AudioManager, voice stays on the voice-call stream.
     */
    fun getVoiceStream(): Int {
        val gsmCall = useCaseCloseCallOnGsm.isGsmCallActive()
        var stream = AudioManager.STREAM_VOICE_CALL
        if (!bluetoothScoActive && !settings.isBluetoothHeadsetMode()) {
            if (!fullDuplex && !audioInput.videoFeatureOn && settings.earphoneMode() == "always") {
                if (audioManager?.isBluetoothA2dpOn == false && !gsmCall) {
                    stream = AudioManager.STREAM_MUSIC
                }
            }
        } else {
            stream = 6
        }
        return stream
    }

    fun getExternalAppUseCase(): GetAudioExternalAppUseCase {
        return externalAppUseCase
    }

    /**
     * Acts only after release or maximizeVolumes set volumeAdjusting. The ramp timers are cleared
     * first so they cannot raise a stream again after it is restored. The saved levels are written
     * back only if one of the two volume features is enabled.
     */
    override fun restoreVolumes() {
        if (!volumeAdjusting) {
            return
        }
        volumeAdjusting = false
        volumeDisposables.clear()
        if (serviceContext == null) {
            return
        }
        val user = userManager.currentUser()
        if (user.isMaxVolumeEnabled() || user.isIncrementalVolumeEnabled()) {
            for ((stream, volume) in soundLevels) {
                applyStreamVolume(stream, volume, AudioManager.FLAG_PLAY_SOUND)
            }
        }
    }

    /**
     * The interrupt and the dispose stop the previous stream change from loading into a pool that
     * is about to be replaced. The new thread builds the pool and then loads it, in that order.
     */
    @SuppressLint("CheckResult")
    fun reloadSounds(stream: Int) {
        streamThread?.interrupt()
        soundLoadSubscription?.dispose()
        Thread {
            initSoundPool(stream)
            loadSounds()
        }.also { streamThread = it }.start()
    }

    /**
     * A recorder whose thread has ended does not get the flags. The next RecordingTask still
     * receives them through micFlags.
     */
    override fun setMicFlags(flags: Int) {
        AppLogger.verbose { "setMicFlags $flags" }
        micFlags = flags
        val recorder = recorder
        if (recorder != null) {
            if (recorder.takeIf { recordThread?.isAlive == true } != null) {
                this.recorder?.setFlags(micFlags)
            }
        }
    }

    /**
     * Before start there is no context, so the old values stay. The start tone defaults to on and
     * the release tone to off.
     */
    fun loadToneSettings() {
        val context = serviceContext ?: return
        val preferences = settings.getPreferences(context)
        pttStartTone = preferences.getBoolean("ptt_start_tone", true)
        pttReleaseTone = preferences.getBoolean("ptt_release_tone", false)
    }

    /**
     * Repeating sounds are marked paused, so resumeSounds can bring them back; one-shot sounds are
     * just stopped.
     */
    override fun suspendSounds() {
        AppLogger.verbose { "suspendSounds" }
        soundsSuspended = true
        pauseRepeatingSounds()
    }

    /**
     * Recomputes the routing 100 ms later on the timer's scheduler. The subscription joins
     * disposables so stop cancels it.
     */
    override fun updateAudioStateDelayed() {
        disposables.add(
            Observable.just(true).delay(100L, TimeUnit.MILLISECONDS)
                .subscribe { updateAudioState() }
        )
    }

    /**
     * Because && binds tighter than ||, audio is blocked in two cases. One is a GSM call while
     * events are disabled for GSM calls. The other is external-app audio in use while that feature
     * is enabled for the user.
     */
    fun isAudioBlocked(): Boolean {
        return settings.isGsmDisableEvents() && useCaseCloseCallOnGsm.isGsmCallActive() ||
            isExternalAppAudioEnabled() && getExternalAppUseCase().isActive
    }

    /**
     * Each (id, resource) pair is loaded on the io scheduler under soundLock. The pool and context
     * are re-read for each pair, so a pool released in the middle stops further loads. Without a
     * pool nothing is scheduled.
     */
    fun loadSounds() {
        AppLogger.verbose { "loadSounds" }
        if (soundPool != null) {
            soundLoadSubscription = Observable.fromIterable(soundResIds.toList())
                .observeOn(schedulerProvider.io())
                .doOnComplete { AppLogger.verbose { "loadSounds complete" } }
                .subscribe({ (id, resId) ->
                    runLocked {
                        val pool = soundPool
                        val context = serviceContext
                        if (pool != null && context != null) {
                            activeSounds[id] = SoundRecord(id, pool.load(context, resId, 1))
                        }
                    }
                }, Throwable::printStackTrace)
        }
    }

    /**
     * Everything that touches the SoundPool goes through here, so loads, plays, stops and releases
     * never overlap.
     */
    fun runLocked(function: () -> Unit) {
        synchronized(soundLock) {
            function()
        }
    }

    /**
     * stopSound clears the repeat flag, so it is captured first and put back. Setting paused to
     * the repeat value means only repeating sounds are replayed by restoreSuspendedSounds.
     */
    fun pauseRepeatingSounds() {
        AppLogger.verbose { "=>pauseRepeatingSounds" }
        for (record in activeSounds.values) {
            if (record.playId != -1) {
                val repeat = record.repeat
                stopSound(record.soundId)
                record.paused = repeat
                record.repeat = repeat
            }
        }
        AppLogger.verbose { "<=pauseRepeatingSounds" }
    }

    /**
     * Lost-connection mode ordinals map as follows: 0 is silent, 1 is sound, 2 is voice, and 3 is
     * both. Ticks start at once and recur every 5 seconds. Each tick stops sound 17 and may speak
     * the disconnect phrase, and 1 second later sound 17 plays. Unless the "elcs" setting is on,
     * the subscription ends after the first cycle. start=false stops the sound and cancels the
     * cycle.
     */
    fun playConnectionAlarmSound(start: Boolean) {
        var sound = false
        var voice = false
        val endless: Boolean = userManager.currentUser().getBooleanConfig("elcs")
        if (start) {
            when (userManager.currentUser().lostConnectionAlertMode().ordinal) {
                0 -> {
                    sound = false
                    voice = false
                }
                1 -> {
                    sound = true
                    voice = false
                }
                2 -> {
                    sound = false
                    voice = true
                }
                3 -> {
                    sound = true
                    voice = true
                }
            }
        }
        ThrowableLogger.debug(TAG, "=>playConnectionAlarmSound start=$start sound=$sound voice=$voice endless=$endless")
        stopSound(17)
        connectionAlarmSubscription?.dispose()
        if (start) {
            val unit = TimeUnit.MILLISECONDS
            connectionAlarmSubscription = Observable.interval(0L, 5000L, unit)
                .doOnNext {
                    stopSound(17)
                    if (voice) {
                        val phrase = serviceContext?.resources?.getString(R.string.tts_phrase_disconnected)
                        if (phrase != null) {
                            ttsManager.speakText(phrase)
                        }
                    }
                }
                .delay(1000L, unit)
                .subscribe({
                    if (sound) {
                        playSound(17, true, false)
                    }
                    if (!endless) {
                        connectionAlarmSubscription?.dispose()
                    }
                }, Throwable::printStackTrace)
        }
    }

    /**
     * With volume 8, min 1 and max 15 this gives (7/14)*100 = 50. It returns -1 without an
     * AudioManager, when the maximum is 0, or on API 28 and later when the minimum cannot be read
     * or is not below the maximum.
     */
    override fun getVolumePercent(): Int {
        val stream = getVoiceStream()
        val audioManager = audioManager
        if (audioManager != null) {
            val streamVolume = audioManager.getStreamVolume(stream)
            val maxVolume = this.audioManager?.getStreamMaxVolume(stream)?.takeIf { it > 0 }
            if (maxVolume != null) {
                var minVolume = 0
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    var min: Int? = null
                    try {
                        min = this.audioManager?.getStreamMinVolume(stream)?.takeIf { it < maxVolume }
                    } catch (e: Exception) {
                        AppLogger.warn { "getStreamMinVolume stream=$stream $e" }
                    }
                    if (min == null) {
                        return -1
                    }
                    minVolume = min
                }
                return ((streamVolume - minVolume).toFloat() / (maxVolume - minVolume) * 100).toInt()
            }
        }
        return -1
    }

    /**
     * Vibrates for 250 ms every 500 ms over the user's missed-call seconds. For 3 seconds, that is
     * six pulses, and the tick after the sixth ends the subscription. start=false only cancels it.
     */
    @SuppressLint("MissingPermission")
    fun playMissedCallNotification(start: Boolean) {
        var remainingMs = userManager.currentUser().missedCallAlert().seconds * 1000L
        ThrowableLogger.debug(TAG, "playSoundMissedCallNotification $start $remainingMs")
        missedCallSubscription?.dispose()
        if (start) {
            missedCallSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribe({
                    if (remainingMs > 0L) {
                        remainingMs -= 500L
                        (context.getSystemService("vibrator") as Vibrator).vibrate(250L)
                    } else {
                        missedCallSubscription?.dispose()
                    }
                }, Throwable::printStackTrace)
        }
    }

    /**
     * Replays every record marked paused with its stored force and repeat flags. When sounds are
     * suspended or audio is blocked, the records stay paused for a later call.
     */
    fun restoreSuspendedSounds() {
        AppLogger.verbose { "=>restoreSuspendedSounds" }
        if (!soundsSuspended && !isAudioBlocked()) {
            for ((id, record) in activeSounds) {
                if (record.paused) {
                    record.paused = false
                    playSound(id, record.force, record.repeat)
                }
            }
            AppLogger.verbose { "<=restoreSuspendedSounds" }
            return
        }
        AppLogger.verbose { "<=restoreSuspendedSounds blocked" }
    }

    /**
     * Reacts only to the current user's own UserState. A pending message sound is restarted, and
     * -1 results in a stop. Sound 500 is left alone.
     */
    override fun onMessage(type: MessageType, msg: MessageLite) {
        AppLogger.verbose { "handleMessage sound=$currentSound" }
        val user = userManager.currentUser() ?: return
        // The cast assumes every message is a UserState, matching getExpectedTypes.
        if ((msg as NorvivexProto.UserState).userId == user.id) {
            val sound = currentSound
            if (sound != 500) {
                applyMute(sound != -1, sound)
            }
        }
    }

    /**
     * Raises the voice stream by one step and shows the system volume UI.
     */
    override fun volumeUp() {
        val stream = getVoiceStream()
        val audioManager = audioManager
        if (audioManager != null) {
            val streamVolume = audioManager.getStreamVolume(stream)
            AppLogger.verbose { "volumeUp stream=$stream volume=$streamVolume" }
            this.audioManager?.setStreamVolume(stream, streamVolume + 1, AudioManager.FLAG_SHOW_UI)
        }
    }

    /**
     * Does nothing before start. It broadcasts the enable or disable state through the app's
     * secure broadcast helper.
     */
    fun sendAudioBroadcast(enable: Boolean) {
        if (serviceContext == null) {
            return
        }
        val intent = Intent()
        intent.action = "com.norvivex.api.audio"
        intent.putExtra("enable", enable)
        ThrowableLogger.debug(TAG, "sendBroadcast $intent")
        val context = serviceContext
        if (context != null) {
            context.sendSecureBroadcast(intent)
        }
    }

    /**
     * The listener bound before receives onFinish for the new output. Then the new listener is
     * chained behind the wrapper, so it receives onStart and onFinish on the main thread.
     */
    override fun bindSettings(ao: AudioInput2, listener: AudioFrame) {
        AppLogger.verbose { "bindSettings" }
        playbackListener.next?.onFinish(ao)
        playbackListener.next = listener
        val output = audioOutput
        if (output != null) {
            output.startAudioOutputThread(ao, playbackListener)
            playbackActive = true
        }
    }

    /**
     * Every call sends enable and pushes the disable check back by a full 15 seconds. So a burst
     * of sounds produces one disable after the last one.
     */
    fun startAudioBroadcast() {
        sendAudioBroadcast(true)
        broadcastTimer?.dispose()
        broadcastTimer = Observable.just(true).delay(15000L, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ stopIfIdle() }, Throwable::printStackTrace)
    }

    /**
     * throttleLast keeps the newest level in each 60 ms slot. The 250 ms buffer then reports the
     * loudest of those: levels 3, 9 and 5 in one window give 9, and an empty window gives 0.
     */
    override fun audioLevels(): Observable<Int> {
        val unit = TimeUnit.MILLISECONDS
        val levels = audioInputPublisher
            .defaultIfEmpty(Pair(AudioControl.Defaults.emptyShorts, 0))
            .throttleLast(60L, unit)
            .map { it.second }
            .buffer(250L, unit)
            .map { it.maxOrNull() ?: 0 }
            .subscribeOn(schedulerProvider.computation())
            .observeOn(schedulerProvider.io())
        return levels
    }

    /**
     * The target is capped at the stream's maximum, and nothing happens when it already matches.
     * On API 23 and later, a failed set opens the do-not-disturb access screen when that access is
     * missing. Any other failure is only logged.
     */
    fun applyStreamVolume(stream: Int, volume: Int, flags: Int) {
        var target = volume
        try {
            val audioManager = audioManager
            if (audioManager != null) {
                val streamMaxVolume = audioManager.getStreamMaxVolume(stream)
                val streamVolume = audioManager.getStreamVolume(stream)
                if (target > streamMaxVolume) {
                    target = streamMaxVolume
                }
                if (target == streamVolume) {
                    return
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val failed = try {
                        audioManager.setStreamVolume(stream, target, flags)
                        false
                    } catch (e: SecurityException) {
                        e.printStackTrace()
                        true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        true
                    }
                    if (failed) {
                        // changing volume in do-not-disturb mode needs the notification policy access
                        val manager = serviceContext?.getSystemService("notification") as? NotificationManager
                        if (manager != null && !manager.isNotificationPolicyAccessGranted) {
                            val intent = Intent("android.settings.NOTIFICATION_POLICY_ACCESS_SETTINGS")
                            serviceContext?.startActivity(intent)
                        }
                    }
                } else {
                    audioManager.setStreamVolume(stream, target, flags)
                }
            }
        } catch (e: Exception) {
            AppLogger.error { "applyStreamVolume stream=$stream $e" }
        }
    }

    /**
     * Ticks every period*1000/2 ms, so a period of 2 seconds means a step every 1000 ms. Each tick
     * raises the stream by one step until it reaches its maximum; the ticks then go on without
     * effect until restoreVolumes clears them.
     */
    private fun streamVolumeIncrease(stream: Int, audioManager: AudioManager, periodSeconds: Long): Disposable {
        return Observable.interval(periodSeconds * 1000 / 2, TimeUnit.MILLISECONDS)
            .doOnNext {
                val volume = audioManager.getStreamVolume(stream)
                if (volume < audioManager.getStreamMaxVolume(stream)) {
                    applyStreamVolume(stream, volume + 1, 0)
                }
            }
            .subscribe({ }, Throwable::printStackTrace)
    }

    /**
     * A wired headset reported by AudioManager or a connection seen by HeadsetMonitor both count.
     */
    override fun isHeadsetConnected(): Boolean {
        return audioManager?.isWiredHeadsetOn == true || HeadsetMonitor.connected
    }

    /**
     * Non-numeric PTT down or up values become null before they reach the auto test. Starting it
     * needs the context that start stores.
     */
    fun startPttAutoTest() {
        val enabled = settings.isPttAutoTestEnabled()
        val pttDown = settings.pttAutoTestPttDown()?.toLongOrNull()
        val pttUp = settings.pttAutoTestPttUp()?.toLongOrNull()
        val source = settings.pttAutoTestSource()
        if (enabled) {
            pttAutoTest.start(serviceContext!!, source, pttDown, pttUp)
        } else {
            pttAutoTest.stop()
        }
    }

    /**
     * Restarts only after a successful start that created a pool, and reuses that start's context.
     */
    override fun restart() {
        if (serviceContext != null && soundPool != null) {
            ThrowableLogger.debug(TAG, "=>restart")
            stop()
            start(serviceContext!!)
            ThrowableLogger.debug(TAG, "<=restart")
        }
    }

    /**
     * Runs once per process unless the "volume_minimum_startup_default" preference resets the
     * flag. It only raises streams. With max 15, min 0 and 20 percent, the target is 3: a stream
     * at 2 is raised to 3, and a stream at 5 is left alone.
     */
    fun applyMinimumVolumes() {
        if (volumeMinimumDone) {
            return
        }
        volumeMinimumDone = true
        if (settings.isMinimumVolumeDisabled()) {
            return
        }
        val audioManager = audioManager ?: return
        val control = settings.getMinimumStartupVolumes()
        AppLogger.verbose { "applyMinimumVolumes control=$control" }
        for ((group, streams) in volumeRanges) {
            val percent = control.intVolumes[group]
            for (stream in streams) {
                try {
                    val streamVolume = audioManager.getStreamVolume(stream)
                    val streamMaxVolume = audioManager.getStreamMaxVolume(stream)
                    val streamMinVolume = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        audioManager.getStreamMinVolume(stream)
                    } else {
                        0
                    }
                    val range = streamMaxVolume - streamMinVolume
                    if (range >= 1) {
                        val volume = (range * percent / 100.0f + streamMinVolume).roundToInt()
                        if (streamVolume <= volume) {
                            AppLogger.verbose {
                                "applyMinimumVolumes stream=$stream volume=$streamVolume min=$streamMinVolume max=$streamMaxVolume new=$volume"
                            }
                            applyStreamVolume(stream, volume, 0)
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.verbose { "applyMinimumVolumes error $e" }
                }
            }
        }
    }

    /**
     * While recording, audio is accepted only from users of the same organisation. While not
     * recording, users of the same organisation are accepted, and users of another organisation
     * are accepted only when the own organisation has no admin. Without an own organisation, every
     * user counts as the same organisation.
     */
    override fun canReceiveFrom(userId: Int): Boolean {
        val ownOrganization = userManager.currentUser().organization?.id
        var result = false
        val otherOrganization = if (ownOrganization != null) {
            userManager.findUser(userId)?.organization?.id != ownOrganization
        } else {
            false
        }
        if (!isRecording() || otherOrganization) {
            if (!isRecording()) {
                if (otherOrganization) {
                    if (userManager.currentUser().organization?.admin == null) {
                        result = true
                    }
                } else {
                    result = true
                }
            }
        } else {
            result = true
        }
        return result
    }

    /**
     * When full duplex is switched on, the speaker defaults to on if echo cancellation is
     * available.
     */
    override fun setFullDuplex(fullDuplex: Boolean) {
        AppLogger.verbose { "setFullDuplex $fullDuplex" }
        if (fullDuplex && this.fullDuplex != fullDuplex) {
            fdxSpeaker = audioInput.isAecAvailable()
        }
        this.fullDuplex = fullDuplex
        updateAudioState()
    }

    /**
     * Incoming-alarm mode ordinals map as follows: 1 is vibration, 2 is sound, 3 is both, and 4, 5
     * and 6 are sound, vibration and both with no time limit. The limit is lifted only while no
     * user has an alarm. Sound 11 repeats until a timer stops it. Vibration pulses for 250 ms
     * every 500 ms, so the default 3000 ms gives six pulses.
     */
    @SuppressLint("MissingPermission")
    override fun playAlarmSoundReceive(start: Boolean) {
        ThrowableLogger.debug(TAG, "playAlarmSoundReceive $start")
        var durationMs = 3000L
        var sound = false
        var vibro: Boolean
        if (start) {
            // Any listed user with hasAlarm keeps the endless modes limited to the 3-second
            // default.
            val alarmActive = userManager.users().firstOrNull { it.hasAlarm } != null
            when (userManager.currentUser().incomingAlarmMode().ordinal) {
                1 -> vibro = true
                4 -> {
                    if (!alarmActive) {
                        durationMs = -1L
                    }
                    vibro = false
                    sound = true
                }
                2 -> {
                    vibro = false
                    sound = true
                }
                6 -> {
                    if (!alarmActive) {
                        durationMs = -1L
                    }
                    vibro = true
                    sound = true
                }
                3 -> {
                    vibro = true
                    sound = true
                }
                5 -> {
                    if (!alarmActive) {
                        durationMs = -1L
                    }
                    vibro = true
                }
                else -> vibro = false
            }
        } else {
            vibro = false
        }
        alarmSoundSubscription?.dispose()
        if (sound) {
            playSound(11, true, true)
            val duration = durationMs
            // A duration of -1 means no stop timer, so sound 11 repeats until the next call stops
            // it.
            if (duration != -1L) {
                alarmSoundSubscription = Observable.timer(duration, TimeUnit.MILLISECONDS)
                    .subscribe({ stopSound(11) }, Throwable::printStackTrace)
            }
        } else {
            stopSound(11)
        }
        alertSubscription?.dispose()
        if (vibro) {
            alertSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribe({
                    if (durationMs == -1L || durationMs > 0L) {
                        (context.getSystemService("vibrator") as Vibrator).vibrate(250L)
                        if (durationMs > 0L) {
                            durationMs -= 500L
                        }
                    } else {
                        alertSubscription?.dispose()
                    }
                }, Throwable::printStackTrace)
        }
    }

    /**
     * Video on releases the input effects and video off sets them up again. Recording is always
     * asked to stop, and it restarts only when it was running and volumeAdjusting is true.
     */
    override fun setVideoFeature(on: Boolean, videoCall: Boolean) {
        AppLogger.verbose { "setVideoFeature on=$on videoCall=$videoCall" }
        if (videoCall != videoCallFlag) {
            videoCallFlag = videoCall
        }
        val input = audioInput
        if (on != input.videoFeatureOn) {
            ThrowableLogger.info("AudioInput", "=setVideoFeatureOn $on")
            input.videoFeatureOn = on
            if (!on) {
                input.setupEffects(input.sessionId)
            } else {
                input.releaseEffects()
            }
            val restart = isRecording() && volumeAdjusting
            setRecording(false)
            if (restart) {
                audioStateSubscription?.dispose()
                setRecording(true)
            }
        }
    }

    override fun isVideoFeatureOn(): Boolean {
        return audioInput.videoFeatureOn
    }

    override fun volumeDown() {
        val stream = getVoiceStream()
        val audioManager = audioManager
        if (audioManager != null) {
            val streamVolume = audioManager.getStreamVolume(stream)
            AppLogger.verbose { "volumeDown stream=$stream volume=$streamVolume" }
            this.audioManager?.setStreamVolume(stream, streamVolume - 1, AudioManager.FLAG_SHOW_UI)
        }
    }

    /**
     * Only the first value counts. Routing is recomputed only when the value changes and the
     * earphone mode is "proximity".
     */
    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        val values = event.values
        var changed = false
        if (values.isNotEmpty()) {
            changed = proximityValue != values[0]
            proximityValue = values[0]
        }
        if (changed && settings.earphoneMode() == "proximity") {
            ThrowableLogger.debug(TAG, "=onSensorChanged $proximityValue audioState")
            updateAudioState()
        }
    }

    /**
     * Reacts only to the listed keys, and start also calls it directly to initialise. Resetting
     * the startup-minimum flag lets applyMinimumVolumes run again.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, key: String?) {
        when (key) {
            "volume_minimum_startup_default" -> {
                volumeMinimumDone = false
                applyMinimumVolumes()
            }
            "audio_ptt_auto_test_ptt_up", "audio_ptt_auto_test", "audio_ptt_auto_test_ptt_down" -> {
                startPttAutoTest()
            }
            "use_audio_effect_gsm_disable_events" -> {
                // Turning GSM event blocking off replays paused sounds right away.
                if (!settings.isGsmDisableEvents()) restoreSuspendedSounds()
            }
            "earphone_options2" -> updateAudioState()
            "event_sounds_percent" -> {
                val wasEnabled = soundsEnabled
                val enabled = settings.isEventSoundsEnabled().also { soundsEnabled = it }
                // On a switch from enabled to disabled, sound 8 is stopped.
                if (wasEnabled && !enabled) {
                    stopSound(8)
                }
                // A setting of 70 gives 0.7, which playSound uses as the left and right volume.
                soundPercent = settings.eventSoundsPercent() / 100.0f
            }
            "ptt_release_tone", "ptt_start_tone" -> loadToneSettings()
            "use_audio_sound_n_voice_same_output" -> updateAudioState()
        }
    }

    /**
     * Prealarm mode ordinals map as follows: 1 is vibration, 2 is sound, and 3 is both. A muted
     * user, or start=false, gets neither. Sound 9 repeats, and the vibration pulses every 500 ms
     * until the next call cancels it.
     */
    @SuppressLint("MissingPermission")
    override fun playPrealarmSound(start: Boolean) {
        ThrowableLogger.debug(
            TAG,
            "playPrealarmSound start=$start alarm=${userManager.currentUser().prealarmMode()} mute=${userManager.currentUser().isMuted()}"
        )
        var sound = false
        val vibro: Boolean
        if (start && !userManager.currentUser().isMuted()) {
            when (userManager.currentUser().prealarmMode().ordinal) {
                1 -> vibro = true
                2 -> {
                    vibro = false
                    sound = true
                }
                3 -> {
                    vibro = true
                    sound = true
                }
                else -> vibro = false
            }
        } else {
            vibro = false
        }
        ThrowableLogger.debug(TAG, "playPrealarmSound sound=$sound vibro=$vibro")
        if (sound) {
            playSound(9, true, true)
        } else {
            stopSound(9)
        }
        prealarmVibroSubscription?.dispose()
        if (vibro) {
            prealarmVibroSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribe({
                    (context.getSystemService("vibrator") as Vibrator).vibrate(250L)
                }, Throwable::printStackTrace)
        }
    }

    /**
     * Resolves the id, so callers can pass base ids. A record that is not playing only has its
     * flags cleared. A playing one is stopped under the lock, and if it was repeating, the count
     * drops.
     */
    override fun stopSound(id: Int) {
        AppLogger.verbose { "=>stopEventSound" }
        val resolved = resolveSoundId(id)
        if (activeSounds[resolved] == null) {
            AppLogger.verbose { "<=stopEventSound exist=${activeSounds[resolved] == null}" }
        }
        val record = activeSounds[resolved] ?: return
        if (record.playId == -1) {
            record.force = false
            record.repeat = false
            record.paused = false
            AppLogger.verbose { "<=stopEventSound not playing" }
            return
        }
        runLocked {
            soundPool?.stop(record.playId)
            if (record.repeat) {
                if (activeSoundCount > 0) {
                    activeSoundCount--
                }
            }
            record.playId = -1
        }
        AppLogger.verbose { "<=stopEventSound sound=$resolved playId=${record.playId}" }
        record.force = false
        record.repeat = false
        record.paused = false
    }

    /**
     * Clears the suspension before replaying, because restoreSuspendedSounds does nothing while it
     * is set.
     */
    override fun resumeSounds() {
        AppLogger.verbose { "resumeSounds" }
        soundsSuspended = false
        restoreSuspendedSounds()
    }

    /**
     * The connection session that audio runs over ([audioOutput]); null while the link is down.
     */
    var activeSession: Session?
        get() = audioOutput
        set(value) {
            audioOutput = value
        }
    @Volatile
    private var connected: Boolean = false
    @Volatile
    private var reconnecting: Boolean = false

    fun setConnected(connected: Boolean) {
        this.connected = connected
    }

    fun setReconnecting(reconnecting: Boolean) {
        this.reconnecting = reconnecting
    }

    /**
     * Reset on a new or dropped connection: playback of the old session stops and [session]
     * (or none) takes over.
     */
    fun cleanUp(session: Session?) {
        stopPlayback()
        activeSession = session
    }

    /**
     * started goes false first, so routing calls made during teardown return early. The pool is
     * released under soundLock and the recorder under recordLock. The mode returns to normal, and
     * every alarm, prealarm, missed-call and connection pattern is stopped through its start=false
     * path.
     */
    fun stop() {
        AppLogger.verbose { "=>stop" }
        started = false
        pttAutoTest.stop()
        if (proximitySensor != null) {
            sensorManager?.unregisterListener(this)
        }
        preferences?.unregisterOnSharedPreferenceChangeListener(this)
        preferences = null
        repeatSubscription?.dispose()
        streamThread?.interrupt()
        streamThread = null
        soundLoadSubscription?.dispose()
        soundLoadSubscription = null
        runLocked {
            val pool = soundPool
            if (pool != null) {
                pool.release()
                soundPool = null
                activeSounds.clear()
            }
        }
        volumeDisposables.clear()
        disposables.clear()
        recordingSubscription?.dispose()
        synchronized(recordLock) {
            recorder = null
            recordThread?.interrupt()
            recordThread = null
        }
        audioInput.releaseEffects()
        broadcastTimer?.dispose()
        // The broadcast timer is already disposed, so the disable broadcast is sent here if
        // nothing else is playing.
        stopIfIdle()
        if (audioManager?.mode != AudioManager.MODE_NORMAL) {
            audioManager?.mode = AudioManager.MODE_NORMAL
        }
        playConnectionAlarmSound(false)
        playPrealarmSound(false)
        playAlarmSound(false)
        playAlarmSoundReceive(false)
        playMissedCallNotification(false)
        ThrowableLogger.debug(TAG, "<=stop")
    }

    /**
     * The checks run in order. Offset -100 silences everything, and -101 silences ids below 7. Id
     * 500 becomes the default notification. Unloaded sounds are ignored, and blocked audio parks
     * repeating sounds as paused. A sound plays only when event sounds are enabled and not
     * suspended, or when the id is forced, or when force is set.
     */
    override fun playSound(id: Int, force: Boolean, repeat: Boolean) {
        AppLogger.verbose { "=>playEventSound sound=$id force=$force repeat=$repeat" }
        if (soundOffset == -100) return
        if (soundOffset == -101 && id < 7) {
            AppLogger.verbose { "playEventSound skip sound=$id" }
            return
        }
        if (id == 500) {
            playDefaultNotification()
            AppLogger.verbose { "<=playEventSound default notification" }
            return
        }
        val play: Boolean = !soundsSuspended && (soundsEnabled || forcedSounds.contains(id))
        val resolved: Int = resolveSoundId(id)
        AppLogger.verbose { "playEventSound sound=${activeSounds[resolved]} play=$play" }
        // Before loadSounds has stored this id there is no record, and the request is dropped.
        val record: SoundRecord = activeSounds[resolved] ?: return
        // Stopping first keeps one playId per record and keeps activeSoundCount from counting the
        // same repeating sound twice.
        stopSound(resolved)
        if (isAudioBlocked()) {
            if (repeat) {
                record.force = force
                record.repeat = repeat
                // Only repeating sounds are remembered, so restoreSuspendedSounds can start them
                // once audio is no longer blocked.
                record.paused = true
            }
            AppLogger.verbose { "<=playEventSound blocked" }
            return
        }
        startAudioBroadcast()
        runLocked {
            if (play || force) {
                // A loop of -1 repeats until stopped and 0 plays once. SoundPool returns 0 when
                // play fails, so hasSound and the count check look for a positive id.
                val playId = soundPool?.play(record.sampleId, soundPercent, soundPercent, 1, if (repeat) -1 else 0, 1.0f) ?: -1
                record.playId = playId
                if (repeat && playId > 0) {
                    activeSoundCount++
                }
            }
        }
        // The flags are kept even when the sound was not allowed to play. That way a later pause
        // or restore keeps the request.
        record.force = force
        record.repeat = repeat
        record.paused = false
        lastPlayTimeMs = System.currentTimeMillis()
        // On IMP devices a 1-second watcher recomputes the routing once no repeating sound plays
        // and the last play is more than 1 second old. Then it ends itself.
        if (isImpDevice) {
            val repeatSub = repeatSubscription
            if (repeatSub == null || repeatSub.isDisposed) {
                repeatSubscription = Observable.interval(1000L, TimeUnit.MILLISECONDS)
                    .subscribe({
                        if (activeSoundCount == 0 && System.currentTimeMillis() - lastPlayTimeMs > 1000L) {
                            repeatSubscription?.dispose()
                            updateAudioState()
                        }
                    }, Throwable::printStackTrace)
            }
        }
        ThrowableLogger.debug(TAG, "<=playEventSound resId=$resolved playId=${record.playId} force=$force repeat=$repeat")
    }

    /**
     * Voice counts as muted when sounds are suspended, or during a GSM call with GSM voice
     * disabled, or when external-app audio is active. It also counts as muted in full duplex with
     * the speaker off while SCO or a headset is in use.
     */
    override fun isVoiceMuted(): Boolean {
        return soundsSuspended ||
            settings.isGsmVoiceDisabled() && useCaseCloseCallOnGsm.isGsmCallActive() ||
            fullDuplex && !fdxSpeaker && (isBluetoothScoOn() || isHeadsetConnected()) ||
            isExternalAppAudioEnabled() && getExternalAppUseCase().isActive
    }

    /**
     * Outgoing emergency mode ordinals map as follows: 1 is vibration, 2 is sound, 3 is both, and
     * 4, 5 and 6 are sound, vibration and both with no time limit. A muted user still gets the
     * alarm when covert. Covert mode never plays sound, and it vibrates only with covert vibration
     * enabled; the vibration is endless for the two endless outgoing modes.
     */
    @SuppressLint("MissingPermission")
    override fun playAlarmSound(start: Boolean) {
        ThrowableLogger.debug(
            TAG,
            "playAlarmSound $start emergencyAlarmOutgoing=${userManager.currentUser().emergencyAlarmOutgoing()} covert=${userManager.currentUser().isCovert()} covertVibration=${userManager.currentUser().isCovertVibration()}"
        )
        val endless = false
        val active = start && (!userManager.currentUser().isMuted() || userManager.currentUser().isCovert())
        var durationMs = 1000L
        val sound: Boolean
        val vibro: Boolean
        if (active) {
            if (!userManager.currentUser().isCovert()) {
                when (userManager.currentUser().emergencyAlarmOutgoing().ordinal) {
                    1 -> {
                        sound = false
                        vibro = true
                    }
                    2 -> {
                        sound = true
                        vibro = false
                    }
                    6 -> {
                        durationMs = -1L
                        sound = true
                        vibro = true
                    }
                    3 -> {
                        sound = true
                        vibro = true
                    }
                    4 -> {
                        durationMs = -1L
                        sound = true
                        vibro = false
                    }
                    5 -> {
                        durationMs = -1L
                        sound = false
                        vibro = true
                    }
                    else -> {
                        sound = false
                        vibro = false
                    }
                }
            } else if (!userManager.currentUser().isCovertVibration()) {
                sound = false
                vibro = false
            } else {
                if (arrayOf(AlertMode.VIBRATION_ENDLESS, AlertMode.SOUND_VIBRATION_ENDLESS)
                        .contains(userManager.currentUser().emergencyAlarmOutgoing())
                ) {
                    durationMs = -1L
                }
                sound = false
                vibro = true
            }
        } else {
            sound = false
            vibro = false
        }
        if (sound) {
            // A finite alarm plays sound 10 once. An endless one repeats it until the next call
            // stops it.
            playSound(10, true, if (durationMs < 0L) true else endless)
        } else {
            stopSound(10)
        }
        alarmSubscription?.dispose()
        if (vibro) {
            // The 1000 ms default gives two 250 ms pulses, and the tick after them cancels the
            // subscription; -1 keeps pulsing.
            alarmSubscription = Observable.interval(500L, TimeUnit.MILLISECONDS)
                .subscribe({
                    if (durationMs == -1L || durationMs > 0L) {
                        (context.getSystemService("vibrator") as Vibrator).vibrate(250L)
                        if (durationMs > 0L) {
                            durationMs -= 500L
                        }
                    } else {
                        alarmSubscription?.dispose()
                    }
                }, Throwable::printStackTrace)
        }
    }

    /**
     * With offset -100, only a ringing system ringtone is stopped. With any other nonzero offset,
     * sound 5 repeats as the ring. With offset 0 the system ringtone plays or stops, gated like
     * the other event sounds.
     */
    override fun playRingtone(ring: Boolean) {
        AppLogger.verbose { "playRingtone $ring" }
        if (soundOffset == -100) {
            runLocked {
                if (ringtone?.isPlaying == true) {
                    try {
                        ringtone?.stop()
                    } catch (e: Exception) {
                    }
                }
            }
        } else {
            if (soundOffset != 0) {
                if (ring) {
                    playSound(5, true, true)
                } else {
                    stopSound(5)
                }
                return
            }
            startAudioBroadcast()
            runLocked {
                val ringtone = ringtone
                if (ringtone != null) {
                    try {
                        val allowed = !soundsSuspended && !isAudioBlocked() && (soundsEnabled || forcedSounds.contains(501))
                        if (ring && allowed) {
                            ringtone.play()
                        } else {
                            ringtone.stop()
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Suspended sounds also turn dual mic off.
     */
    override fun isDualMic(): Boolean {
        return dualMicEnabled && !soundsSuspended
    }

    override fun getMicFlags(): Int {
        return micFlags
    }

    /**
     * A request made while sounds are suspended is stored as false.
     */
    override fun setDualMic(enabled: Boolean) {
        dualMicEnabled = enabled && !soundsSuspended
        updateAudioState()
    }

    override fun setCommunicationMode(mode: Int) {
        commMode = mode
    }

    override fun getExpectedTypes(): Set<MessageType> {
        return setOf(MessageType.UserState)
    }

    override fun isPttStartToneEnabled(): Boolean {
        return pttStartTone
    }

    override fun isFdxSpeaker(): Boolean {
        return fdxSpeaker
    }

    fun isExternalAppAudioEnabled(): Boolean {
        return userManager.currentUser().isExternalAppAudio()
    }

    /**
     * The subject is created with a default value, so a value is there to read.
     */
    fun isRecording(): Boolean {
        return recordingSubject.value!!
    }

    override fun getRecordingState(): Int {
        return recordingState
    }

    /**
     * Repeated equal requests are filtered out, so subscribers see only real changes.
     */
    override fun observeRecording(): Observable<Boolean> {
        return recordingSubject.distinctUntilChanged()
    }

    override fun setFdxSpeaker(speaker: Boolean) {
        fdxSpeaker = speaker
        updateAudioState()
    }

    override fun isFullDuplex(): Boolean {
        return fullDuplex
    }

    override fun isVideoCall(): Boolean {
        return videoCallFlag
    }

    override fun playSoundOnce(id: Int) {
        playSound(id, false, false)
    }

    override fun setRecording(recording: Boolean) {
        setRecordingState(recording, micFlags)
    }

    override fun stopPlayback() {
        audioOutput?.interruptAudioOutput()
    }

    override fun resetVideoFeature() {
        setVideoFeature(false, false)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun isBluetoothScoOn(): Boolean {
        return bluetoothScoActive || audioManager?.isBluetoothScoOn == true
    }

    override fun isPttReleaseToneEnabled(): Boolean {
        return pttReleaseTone
    }

    override fun isSoundsSuspended(): Boolean {
        return soundsSuspended
    }

    override fun setFdxMicOn(on: Boolean) {
        fdxMicOn = on
        updateAudioState()
    }

    // AudioControl's other names for the work above, paired by what their callers expect and by
    // signature (the sound channels of AudioControlProxy play and stop through playEventSound and
    // stopEventSound).
    override fun isActive(): Boolean = isDualMic()
    override val mode: Int get() = getRecordingState()
    override fun reset() = playDefaultNotification()
    override fun setMicEnabled(enabled: Boolean) = setFdxMicOn(enabled)
    override fun setInputIndex(index: Int) = setCommunicationMode(index)
    override fun setVolumeMode(volumeMode: Boolean, i: Int) = setRecordingState(volumeMode, i)
    override fun startMonitor() = maximizeVolumes()
    override val isEnabled: Boolean get() = isPttStartToneEnabled()
    override fun pause() = restoreVolumes()
    override fun setVolume(volume: Int) = setMicFlags(volume)
    override val isMuted: Boolean get() = isVoiceMuted()
    override fun startSession() = suspendSounds()
    override fun prepare() = resumeSounds()
    override val volume: Int get() = getVolumePercent()
    override val outputLevel: Int get() = getMicFlags()
    override fun flush() = volumeDown()
    override val recordingChanges: Observable<Boolean> get() = observeRecording()
    override fun stateChanges(): Observable<*> = audioLevels()
    override val isReady: Boolean get() = isHeadsetConnected()
    override fun refresh() = updateAudioStateDelayed()
    override fun setMuteFlag(b: Boolean) = setDualMic(b)
    override val isSoundEnabled: Boolean get() = isFullDuplex()
    override fun isStreamActive(type: Int): Boolean = canReceiveFrom(type)
    override fun setHapticEnabled(b: Boolean) = setFullDuplex(b)
    override fun setRecordingEnabled(b: Boolean) = playAlarmSoundReceive(b)
    override fun isPaused(): Boolean = isSoundsSuspended()
    override fun setDelaySounds(enabled: Boolean) = playRingtone(enabled)
    override fun clearQueue() = stopPlayback()
    override fun setPlayback(end0: Boolean, end1: Boolean) = setVideoFeature(end0, end1)
    override fun stopAll() = resetVideoFeature()
    override fun isLowLatency(): Boolean = isVideoCall()
    override fun finish() = volumeUp()
    override val isBusy: Boolean get() = isBluetoothScoOn()
    override val isSessionActive: Boolean get() = isFdxSpeaker()
    override val isLooping: Boolean get() = isPttReleaseToneEnabled()
    override fun setPaused(enabled: Boolean) = setFdxSpeaker(enabled)
    override fun setNoise(b: Boolean) = playPrealarmSound(b)
    override fun stopEventSound(resId: Int) = stopSound(resId)
    override fun stopSession() = restart()
    override fun playEventSound(resId: Int, force: Boolean, repeat: Boolean) = playSound(resId, force, repeat)
    override val isInitialized: Boolean get() = isVideoFeatureOn()
    override fun setHold(enabled: Boolean) = playAlarmSound(enabled)

    /**
     * Forwards start and finish to the chained listener on the handler's thread. playbackActive is
     * cleared at once on the thread that reports the finish.
     */
    inner class PlaybackListener(private val handler: Handler) : AudioFrame {
        var next: AudioFrame? = null

        override fun onFinish(ao: AudioInput2) {
            handler.post { next?.onFinish(ao) }
            playbackActive = false
        }

        override fun onStart(ao: AudioInput2) {
            handler.post { next?.onStart(ao) }
        }
    }

    /**
     * The defaults cover only the time before the first recording, because each new RecordingTask
     * refills them from the user's settings. toString serves logging.
     */
    inner class CodecConfig {
        var vbr: Boolean = true
        var fec: Boolean = true
        var bitrate: Int = 10000
        var packetLossPerc: Int = 20
        var complexity: Int = -1

        override fun toString(): String {
            return StringBuilder().append("VBR=").append(vbr).append(", ")
                .append("FEC=").append(fec).append(", ")
                .append("bitrate=").append(bitrate).append(", ")
                .append("paketLossPerc=").append(packetLossPerc).append(", ")
                .append("complexity").append(complexity).toString()
        }
    }

    /**
     * These values are static. So the startup minimum and the fixed call volumes apply once per
     * process, and the device flags and maxStreams are shared by every instance.
     */
    companion object {
        var volumeMinimumDone: Boolean = false
        var volumeControlApplied: Boolean = false
        val TAG: String = AudioController::class.java.simpleName
        var maxStreams: Int = 6
        val soundsLog: BehaviorSubject<String> = BehaviorSubject.create()
        /**
         * The model checks run once when the class loads.
         */
        val isImpDevice: Boolean = matchesAnyModel(DeviceModels.IMP_MODELS) || isModel("IMP-F01K")
        val useSpecialMode: Boolean = matchesAnyModel(DeviceModels.IN_CALL_MODE_MODELS)
        val isEvolveDevice: Boolean = isModel("EVOLVE")
    }
}
