/*
 * Wraps an Android AudioRecord capture session whose lifecycle follows start() and stop() requests
 * routed through checkState(). start() builds the recorder through initRecorder(), attaches echo,
 * noise and gain effects allowed by the settings, routes capture to a Bluetooth SCO input when one
 * is active, and leaves read() to pull samples. With keepAlive false, stop() does not release at
 * once: it runs ReadLoop on a background thread to keep draining the recorder and arms a 5-second
 * timer that releases it unless a new request arrives first. configure() only records new
 * parameters and marks the recorder for rebuilding. release() and reset() tear everything down and
 * report the closed session to externalAppUseCase.
 */
package app.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AutomaticGainControl
import android.media.audiofx.NoiseSuppressor
import android.os.Build
import android.text.TextUtils
import app.audio.mute.SessionService
import app.log.CrashLog
import app.settings.AppPreferences
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

private const val logTagTransport = "AudioInput"

class AudioInput(private val context: Context, settings: AppPreferences) : AudioSource {
    private val settingsService: AppPreferences = settings
    /**
     * Told the session id each time a recorder opens or closes; when null, nobody is notified.
     */
    var externalAppUseCase: SessionService? = null
    private var audioRecord: AudioRecord? = null
    private var echoCanceler: AcousticEchoCanceler? = null
    private var noiseSuppressor: NoiseSuppressor? = null
    private var automaticGainControl: AutomaticGainControl? = null
    private var buffer: ShortArray? = null
    private var bufferSize = 0
    private var audioManager: AudioManager? = null
    /**
     * Set from configure(); when true, initRecorder and setupEffects attach no audio effects.
     */
    private var isWiredHeadsetOn = false

    private var startRequested = false  // true => voglio stare up (richiesta `start`)
    /**
     * When set and no start is requested, checkState both opens the recorder and runs ReadLoop to
     * drain it.
     */
    private var pendingStart = false
    /**
     * While true, checkState leaves the recorder alone and reset keeps both request flags.
     */
    private var keepAlive = false

    /**
     * The pending 5-second release timer armed by checkState after a stop; disposed when a start,
     * a pending start or reset arrives.
     */
    private var timerSubscription: Disposable? = null

    // audio config - gestione mediante le funzioni configure() e initRecorder()
    private var audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION
    private var sampleRate: Int = 48000
    private var channelConfig = AudioFormat.CHANNEL_IN_MONO
    private var audioFormat = AudioFormat.ENCODING_PCM_16BIT
    /**
     * 65536 bytes of 16-bit mono PCM hold 32768 samples, about 683 ms at 48000 Hz.
     */
    private var bufferSizeInBytes = 65536
    /**
     * Starts true so the first initRecorder builds a recorder; cleared only after recording
     * starts, and set again by release().
     */
    private var needsReconfiguration = true

    /**
     * Background drain loop used between a stop and the delayed release; it discards what it
     * reads.
     */
    private val readThread = ReadLoop()


    /**
     * Synchronized with checkState, so a read never overlaps a rebuild or release done there;
     * returns ERROR_INVALID_OPERATION with no buffer or no recorder, otherwise the sample count or
     * error code from AudioRecord.
     */
    @Synchronized
    override fun read(buffer: ShortArray?, size: Int): Int {
        if (buffer == null) return AudioRecord.ERROR_INVALID_OPERATION

        return audioRecord?.read(buffer, 0, size) ?: AudioRecord.ERROR_INVALID_OPERATION
    }

    /**
     * Only clears the request; checkState decides whether to drain and arm the delayed release.
     */
    override fun stop() {
        startRequested = false
        checkState(context)
    }

    /**
     * The new values apply only on the next initRecorder, and the flag is OR-ed so an earlier
     * pending rebuild is never lost. Example: the same source and rate as before with
     * needsReconfiguration false leaves it false, so the running recorder is reused. hoForceOff is
     * stored as isWiredHeadsetOn, which turns the effects off.
     */
    override fun configure(audioSource: Int, sampleRate: Int, hoForceOff: Boolean) {
        // Compara i parametri e forza needsReconfiguration senza chiamare initRecorder()
        val newChannelConfig = AudioFormat.CHANNEL_IN_MONO
        val newAudioFormat = AudioFormat.ENCODING_PCM_16BIT
        val newBufferSizeInBytes = 65536

        needsReconfiguration = needsReconfiguration || this.audioSource != audioSource || this.sampleRate != sampleRate
            || channelConfig != newChannelConfig || audioFormat != newAudioFormat || bufferSizeInBytes != newBufferSizeInBytes

        this.audioSource = audioSource
        this.sampleRate = sampleRate

        channelConfig = newChannelConfig
        audioFormat = newAudioFormat
        bufferSizeInBytes = newBufferSizeInBytes
        isWiredHeadsetOn = hoForceOff
    }

    /**
     * Marks the request and lets checkState stop the drain loop and open the recorder for the
     * caller's own read() calls.
     */
    override fun start() {
        startRequested = true
        checkState(context)
    }

    /**
     * Runs only when needsReconfiguration is set; any old recorder is released first, so its
     * effects and session close before a new one opens. On any failure, recording does not start
     * and the flag stays true, so the next start tries again.
     */
    private fun initRecorder(context: Context) {
        if (!needsReconfiguration) return

        if(audioRecord != null) {
            release()
        }

        // 60ms of samples
        bufferSize = (0.06 * sampleRate).toInt()
        // Sized to the 60 ms computed above, 2880 samples at 48000 Hz; only ReadLoop reads into
        // this buffer.
        buffer = ShortArray(bufferSize)

        // init pick up AudioManager
        audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        try {
            CrashLog.info(logTagTransport, "=>arInit")

            // audioRecord init with api version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val audioRecordBuilder =
                    AudioRecord.Builder()
                        .setAudioSource(audioSource)
                        .setAudioFormat(
                            AudioFormat.Builder()
                                .setSampleRate(sampleRate)
                                .setChannelMask(channelConfig)
                                .setEncoding(audioFormat)
                                .build()
                        )
                        .setBufferSizeInBytes(bufferSizeInBytes)
                // Marks the capture as privacy sensitive on API 30 and later, where the builder
                // method exists.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    audioRecordBuilder.setPrivacySensitive(true)
                }

                audioRecord = audioRecordBuilder.build()
            } else {
                audioRecord = AudioRecord(
                    audioSource,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSizeInBytes
                )
            }

            // A recorder that failed to initialize is kept, not released, and recording is not
            // started; needsReconfiguration stays true, so the next initRecorder releases it and
            // retries.
            if (audioRecord?.state != AudioRecord.STATE_INITIALIZED) {
                CrashLog.info(
                    logTagTransport, "<=arInit error " + audioRecord?.state
                )
                return
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Clears any routing preference left over; the Bluetooth step below may set one
                // again.
                audioRecord?.setPreferredDevice(null)
            }
            val clientSessionId = audioRecord!!.audioSessionId
            // The same session id keys the audio effects created below.
            externalAppUseCase?.onAudioSessionOpened(clientSessionId)

            // AudioEffect check
            if (!isWiredHeadsetOn) {
                // Effects are only attempted above API 23 (strictly greater than M), and each one
                // needs both device support and its settings switch.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (AcousticEchoCanceler.isAvailable() && settingsService.isEchoCancelerEnabled()) {
                        echoCanceler = AcousticEchoCanceler.create(clientSessionId)
                        echoCanceler?.enabled = true
                        CrashLog.info(
                            logTagTransport,
                            "AudioEffect AcousticEchoCanceler available enabled=" + echoCanceler?.enabled + " audioSessionId=" + clientSessionId
                        )
                    }
                }
                // A warning is logged for each effect left off, showing whether the device
                // supports it and whether the setting allows it.
                if (echoCanceler == null) CrashLog.warning(
                    logTagTransport,
                    "AudioEffect AcousticEchoCanceler not on, available=" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && AcousticEchoCanceler.isAvailable()) + ", enabled=" + settingsService.isEchoCancelerEnabled()
                )

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (NoiseSuppressor.isAvailable() && settingsService.isNoiseSuppressorEnabled()) {
                        noiseSuppressor = NoiseSuppressor.create(clientSessionId)
                        noiseSuppressor?.enabled = true
                        CrashLog.info(
                            logTagTransport,
                            "AudioEffect NoiseSuppressor available enabled=" + noiseSuppressor?.enabled + " audioSessionId=" + clientSessionId
                        )
                    }
                }
                if (noiseSuppressor == null) CrashLog.warning(
                    logTagTransport,
                    "AudioEffect NoiseSuppressor not on, available=" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && NoiseSuppressor.isAvailable()) + ", enabled=" + settingsService.isNoiseSuppressorEnabled()
                )

                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    if (AutomaticGainControl.isAvailable() && settingsService.isAutomaticGainControlEnabled()) {
                        automaticGainControl = AutomaticGainControl.create(clientSessionId)
                        automaticGainControl?.enabled = true
                        CrashLog.info(
                            logTagTransport,
                            "AudioEffect AutomaticGainControl available enabled=" + automaticGainControl?.enabled + " audioSessionId=" + clientSessionId
                        )
                    }
                }
                if (automaticGainControl == null) CrashLog.warning(
                    logTagTransport,
                    "AudioEffect AutomaticGainControl not on, available=" + (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && AutomaticGainControl.isAvailable()) + ", enabled=" + settingsService.isAutomaticGainControlEnabled()
                )
            } else {
                CrashLog.info(logTagTransport, "AudioEffect off, isWiredHeadsetOn()")
            }

            // bluetooth
            val btDeviceAddress = settingsService.bluetoothDeviceAddress()
            // Routing needs a saved Bluetooth device address, API 23 or later, and SCO already
            // turned on in AudioManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TextUtils.isEmpty(btDeviceAddress)) {
                if (audioManager != null && audioManager!!.isBluetoothScoOn) {
                    val deviceList =
                        if (audioManager != null) audioManager!!.getDevices(AudioManager.GET_DEVICES_INPUTS) else null

                    var i = 0
                    // Every SCO input found is set in turn, so when there are several, the last
                    // one in the list stays preferred.
                    while (deviceList != null && i < deviceList.size) {
                        CrashLog.verbose(logTagTransport, "deviceList type=" + deviceList[i].type)
                        if (AudioDeviceInfo.TYPE_BLUETOOTH_SCO == deviceList[i].type) {
                            CrashLog.verbose(
                                logTagTransport,
                                "set setPreferredDevice=" + deviceList[i]
                            )
                            audioRecord?.setPreferredDevice(null)
                            audioRecord?.setPreferredDevice(deviceList[i])
                        }
                        i++
                    }
                }
            }

            // Recording starts before the flag is cleared, so if startRecording throws, the catch
            // releases and the rebuild stays pending.
            audioRecord?.startRecording()
            needsReconfiguration = false
            CrashLog.info(logTagTransport, "<=arInit audioState clientSessionId=$clientSessionId")
        } catch (e: Exception) {
            CrashLog.info(logTagTransport, "<=arInit " + e)
            release()
        }
    }

    /**
     * Captures the session id before the recorder is nulled so the close can be reported, and
     * frees the effects before the recorder they attach to. Returns at once when no recorder
     * exists, so repeated calls do nothing.
     */
    fun release() {
        if (audioRecord == null) return

        CrashLog.info(logTagTransport, "=>arRelease")

        val clientSessionId = if (audioRecord != null) audioRecord!!.audioSessionId else -1

        releaseEffects()

        try {
            audioRecord?.release()
        } catch (e: Exception) {
            CrashLog.debugSentry(logTagTransport, "=arRelease " + e)
        }

        audioRecord = null
        // Forces the next initRecorder to build a new recorder.
        needsReconfiguration = true

        externalAppUseCase?.onAudioSessionClosed(clientSessionId)

        CrashLog.info(
            logTagTransport,
            "<=arRelease audioSessionId=$clientSessionId"
        )
    }

    /**
     * A start request stops the drain loop and opens the recorder for read(). A pending start
     * opens it and also runs the drain loop. With neither, an open recorder is drained and then
     * released after 5 seconds. The timer is armed only when none is live, so repeated stop()
     * calls neither stack timers nor push the deadline later.
     */
    @Synchronized
    fun checkState(context: Context) {
        CrashLog.info(
            logTagTransport,
            "=checkState " + startRequested + " " + pendingStart + " " + keepAlive
        )

        if (!keepAlive) {
            if (startRequested) {
                timerSubscription?.dispose()
                readThread.stopThread()
                initRecorder(context)
            } else if (pendingStart) {
                timerSubscription?.dispose()
                initRecorder(context)
                if (!readThread.running) {
                    readThread.running = true
                    readThread.thread = Thread(readThread)
                    readThread.thread!!.start()
                }
            } else {
                if (audioRecord != null && (timerSubscription == null || timerSubscription!!.isDisposed)) {
                    if (!readThread.running) {
                        readThread.running = true
                        readThread.thread = Thread(readThread)
                        readThread.thread!!.start()
                    }
                    // The filter drops the tick if a request came in meanwhile; the check is
                    // repeated under the lock because start() may run between the filter and the
                    // subscriber.
                    timerSubscription =
                        Observable.timer(
                            5000,
                            TimeUnit.MILLISECONDS
                        ).filter { aLong: Long ->
                                !(startRequested || pendingStart)
                            }
                            .subscribe { aLong: Long? ->
                                synchronized(this@AudioInput) {
                                    if (!(startRequested || pendingStart)) {
                                        // Stops and joins the drain thread before releasing the
                                        // recorder it reads from.
                                        readThread.stopThread()
                                        release()
                                        timerSubscription?.dispose()
                                    }
                                }
                            }
                }
            }
        }
    }

    /**
     * Needs both echo cancellation and noise suppression to be supported and enabled; gain control
     * is not considered.
     */
    fun isEffectsAvailable(): Boolean {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M && AcousticEchoCanceler.isAvailable() && NoiseSuppressor.isAvailable() && this.settingsService.isEchoCancelerEnabled() &&
                this.settingsService.isNoiseSuppressorEnabled()
    }

    /** Set by the audio engine while a full-duplex call, a video feature or a pause uses the mic. */
    @Volatile
    var fullDuplex = false
    @Volatile
    var videoFeatureOn = false
    @Volatile
    var paused = false

    /** The audio session of the running recorder; -1 without one. */
    val sessionId: Int
        get() = audioRecord?.audioSessionId ?: -1

    /**
     * Checks only device support above API 23, ignoring the echo setting that isEffectsAvailable
     * also requires.
     */
    fun isAecAvailable(): Boolean =
        Build.VERSION.SDK_INT > Build.VERSION_CODES.M && AcousticEchoCanceler.isAvailable()

    /**
     * Attaches again to [sessionId] the effects that the settings enable, as initRecorder does; a
     * wired headset or no session gets none.
     */
    @Synchronized
    fun setupEffects(sessionId: Int) {
        // Dropping the existing effects first keeps repeated calls from stacking effects on one
        // session.
        releaseEffects()
        if (sessionId == -1 || isWiredHeadsetOn || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return
        if (AcousticEchoCanceler.isAvailable() && settingsService.isEchoCancelerEnabled()) {
            // create can return null; then apply is skipped, the field stays null and the log line
            // below shows false.
            echoCanceler = AcousticEchoCanceler.create(sessionId)?.apply { enabled = true }
        }
        if (NoiseSuppressor.isAvailable() && settingsService.isNoiseSuppressorEnabled()) {
            noiseSuppressor = NoiseSuppressor.create(sessionId)?.apply { enabled = true }
        }
        if (AutomaticGainControl.isAvailable() && settingsService.isAutomaticGainControlEnabled()) {
            automaticGainControl = AutomaticGainControl.create(sessionId)?.apply { enabled = true }
        }
        CrashLog.info(logTagTransport, "setupEffects audioSessionId=$sessionId aec=${echoCanceler != null} ns=${noiseSuppressor != null} agc=${automaticGainControl != null}")
    }

    /**
     * Each effect is nulled after release, so a second call does nothing.
     */
    @Synchronized
    fun releaseEffects() {
        echoCanceler?.release()
        echoCanceler = null
        noiseSuppressor?.release()
        noiseSuppressor = null
        automaticGainControl?.release()
        automaticGainControl = null
    }

    /**
     * Unlike stop(), this releases the recorder at once, with no drain or 5-second delay.
     */
    @Synchronized
    fun reset() {
        timerSubscription?.dispose()
        readThread.stopThread()

        if (!keepAlive) {
            startRequested = false
        }
        if (!keepAlive) {
            pendingStart = false
        }

        release()
    }

    override val isKeepAlive: Boolean
        get() = keepAlive

    /**
     * STATE_UNINITIALIZED when no recorder exists.
     */
    override val state: Int
        get() = audioRecord?.state ?: AudioRecord.STATE_UNINITIALIZED

    /**
     * Runs off the caller's thread and takes no lock, so stopThread can join it from inside the
     * synchronized checkState.
     */
    private inner class ReadLoop : Runnable {
        var running: Boolean = false
        var thread: Thread? = null

        /**
         * Clears the flag and interrupts, then waits up to 10 seconds for the loop to end; an
         * interrupt during the wait is swallowed, and the thread reference is dropped either way.
         */
        fun stopThread() {
            running = false
            thread?.interrupt()
            try {
                thread?.join(10000)
            } catch (ignored: InterruptedException) {
            }
            this.thread = null
        }

        override fun run() {
            CrashLog.info(logTagTransport, "=>run")

            // Ends on an interrupt, when running is cleared, or on a bad-value or
            // invalid-operation result.
            while (!Thread.interrupted() && running) {
                // The fields are copied to locals so that the null check and the read use the same
                // references.
                val bufferLocal = buffer
                val localAr = audioRecord
                // Reads bufferSize / 10 samples per pass, 288 at 48000 Hz, and keeps none of the
                // data.
                val read =
                    if (bufferLocal != null && localAr != null) localAr.read(
                        bufferLocal,
                        0,
                        bufferSize / 10
                    ) else AudioRecord.ERROR_INVALID_OPERATION

                // A missing buffer or recorder counts as an invalid operation, so the loop ends
                // once release has nulled the recorder.
                if (read == AudioRecord.ERROR_BAD_VALUE || read == AudioRecord.ERROR_INVALID_OPERATION) {
                    CrashLog.debugSentry(logTagTransport, "read err=$read")
                    break
                }
            }
            CrashLog.info(logTagTransport, "<=run")
        }
    }
}
