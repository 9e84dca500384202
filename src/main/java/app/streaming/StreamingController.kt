/*
 * Runs one capture-and-stream session. start creates a NorvivexCapture, fills the shared
 * captureConfig from the selected contact's quality and audio settings through configure, prepares
 * the capture with statusListener, and subscribes to contact updates, a one-second delayed check
 * and GSM call events. resumeStreaming, resetCapture, setConfig and close move the session through
 * Stopped, Started and Closed using transitionState, each inside UiThread2.runSafely with errors
 * handed to SilentCrashHandler. CaptureStatusListener tracks surface readiness and starts a
 * postponed stream once the surface changes. init must run before start in PTVM or RemoteVideo
 * mode, because those paths dereference context with !!.
 */
package app.streaming

import app.contacts.selected
import app.adapters.ActionPredicateAdapterThree
import app.adapters.Function1ConsumerAdapter
import app.adapters.PredicateAdapter
import app.adapters.ServiceEventAdapter
import android.content.Context
import android.hardware.Camera
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaRecorder
import android.view.View
import app.sound.AudioControl
import app.audio.mute.AudioMuteUseCase
import camera.CameraInfo
import com.norvivex.flex.AppPreferences
import com.norvivex.libcapture.CaptureConfig
import com.norvivex.libcapture.NorvivexCapture
import com.norvivex.libcapture.NorvivexCapture2View
import connection2.ConnectionManager
import app.feature.FunctionConsumer
import diagnostics.CaptureLogger
import diagnostics.CaptureStatusCallback
import encoder.EncoderSession
import app.events.ErrorConsumer
import app.events.PatternConsumerAdapter
import app.events.PredicateConsumerAdapter
import app.features2.FeatureManager
import flags.BuildFlags
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import logging.AppLog
import app.log.SilentCrashHandler
import model.audioBitrateKbps
import model.audioFecEnabled
import model.audioVbrEnabled
import model.codecComplexity
import model.packetLossPercent
import model.videoCallQuality
import model.videoEnableQuality
import model.videoPttQuality
import model.videoStreamsQuality
import predicates.Consumer
import app.connection2.ServiceLocator
import app.connection2.StateListener
import app.core.UiThread2
import usecase.ObservableUseCase
import app.contacts.ContactStore
import app.streaming.VideoCapture.CaptureState
import app.streaming.VideoCapture.VideoConfig
import app.streaming.VideoCapture.VideoMode

/**
 * The dependencies are used only through the shown calls: stateReporter receives every reported
 * mode/state change, and gsmCallUseCase feeds both the GSM subscription and the mute check in
 * resumeStreaming.
 */
class StreamingController(
    private val stateReporter: CaptureListener,
    val connectionManager: ConnectionManager,
    val userManager: ContactStore,
    private val audioManager: AudioControl,
    private val serviceManagers: ServiceLocator,
    private val mediaStat: StateListener,
    private val gsmCallUseCase: AudioMuteUseCase
) : VideoCapture {
    /**
     * Set by resumeStreaming when streaming had to wait for a surface, cleared by resetCapture,
     * and read by CaptureStatusListener to decide whether to post PostponedStartTask.
     */
    var streamPostponed = false
    /**
     * True after SURFACE_CREATED or SURFACE_CHANGED and false after SURFACE_DESTROYED or close;
     * resumeStreaming uses it to decide whether to postpone.
     */
    var surfaceReady = false
    var viewCallback: ViewCallback? = null
    private var cameraInfo: CameraInfo? = null
    /**
     * Set only when resumeStreaming finds audio muted by a GSM call, and reset in close.
     */
    var gsmCallActive = false
    private var context: Context? = null
    private var sipClient: AppPreferences? = null
    /**
     * Created in start and set to null at the end of close, so every other method treats it as
     * optional.
     */
    var capture: NorvivexCapture? = null
    var captureView: NorvivexCapture2View? = null
    private val subscriptions = pp.a_2()
    /**
     * Together with state, changed only through transitionState; close resets it to NONE after
     * reporting the closed state.
     */
    override var mode: VideoMode = VideoMode.NONE
        private set
    override var state: CaptureState = CaptureState.Closed
    override var config: VideoConfig = VideoConfig()
        private set
    /**
     * One instance reused by every configure call; each call overwrites its fields, and setConfig
     * copies some of them into the live capture config.
     */
    private val captureConfig = CaptureConfig()
    private val statusListener = CaptureStatusListener()
    /**
     * Kept so start can attach a view bound earlier by setPreview with the same preview flag.
     */
    private var previewEnabled = true

    init {
        CaptureLogger.debugEnabled = false
    }

    /**
     * Returns false and stops as soon as a requested value already matches. State is written
     * before mode is checked, so a new state with an unchanged mode updates state yet returns
     * false. Example: from Closed/NONE, start(VideoCall) sets Stopped and VideoCall and returns
     * true; calling it again returns false at the state check.
     */
    private fun transitionState(newMode: VideoMode?, newState: CaptureState?): Boolean {
        if (newState != null) {
            if (state == newState) return false
            state = newState
        }
        if (newMode != null) {
            if (mode == newMode) return false
            mode = newMode
        }
        return true
    }

    /**
     * Rebuilds captureConfig from the current mode, config, selected contact, audio state and
     * preferences; it has to run before prepare and before the live config is patched in
     * setConfig.
     */
    private fun configure() {
        AppLog.debug("d", "=>configure")
        updateCameraInfo()
        // RemoteVideo shares the PTT quality; NONE and any other mode fall back to the enable
        // quality.
        val quality = when (mode) {
            VideoMode.PTV, VideoMode.RemoteVideo -> userManager.selected.videoPttQuality
            VideoMode.VideoCall -> userManager.selected.videoCallQuality
            VideoMode.PTVM -> userManager.selected.videoEnableQuality
            VideoMode.VideoStreams -> userManager.selected.videoStreamsQuality
            else -> userManager.selected.videoEnableQuality
        }
        captureConfig.also {
            it.captureFlags = -1
            it.captureSource = CaptureConfig.PpMode.PP_MODE_OFFSCREEN_SURFACE.value
            if (capture != null) {
                capture!!.setVideoEnable(config.isCameraVideo)
            }
            // With no preferences loaded, both parts interpolate as the text null.
            it.setUrl("${sipClient?.getServer()}:${sipClient?.port}")
            it.surface = connectionManager.connection
            it.norvivexSessionId = userManager.selected.id.toLong()
            // The MTU depends only on this build flag: 1500 when it is set, 4096 otherwise.
            it.mtu = if (BuildFlags.isSet(137)) 1500 else 4096
            it.externalSource = mediaStat
            it.isStreaming = true
            // Facing 0 is the back camera and 1 the front one.
            it.cameraFacing =
                if (config.isCameraBack) 0 else 1
            // The filter is 1 only for the internal front camera when the quality asks to avoid
            // mirroring.
            it.cameraFilter =
                if (it.cameraFacing == 1 && !config.isExternalCamera && quality.frontCameraAvoidMirroring) 1 else 0
            // 90 only for an internal camera in portrait; external cameras always get 0.
            it.videoOrientation =
                if (config.isOrientationPortrait && !config.isExternalCamera) 90 else 0
            it.isCaptureContinuePts = true
            // The capture preview is on only when both the back camera and the flash are selected.
            it.isPreviewEnabled = config.isCameraBack && config.isCameraFlash
            it.externalCamera = if (config.isExternalCamera) cameraInfo?.connector else null
            // Keyed by the quality's width, with 721 standing for 720x576 so it differs from
            // 720x480; for example 1280 maps to VR_1280x720, and any unlisted value falls back to
            // VR_320x240.
            it.videoResolution = when (quality.resolution) {
                176 -> CaptureConfig.VideoResolution.VR_176x144
                320 -> CaptureConfig.VideoResolution.VR_320x240
                352 -> CaptureConfig.VideoResolution.VR_352x288
                640 -> CaptureConfig.VideoResolution.VR_640x480
                720 -> CaptureConfig.VideoResolution.VR_720x480
                1280 -> CaptureConfig.VideoResolution.VR_1280x720
                1920 -> CaptureConfig.VideoResolution.VR_1920x1080
                3840 -> CaptureConfig.VideoResolution.VR_3840x2160
                721 -> CaptureConfig.VideoResolution.VR_720x576
                else -> CaptureConfig.VideoResolution.VR_320x240
            }
            it.videoFramerate = quality.fps
            it.videoKeyFrameInterval = 1
            it.videoBitrate = quality.bitrate
            it.videoBitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
            it.videoMaxLatency = 500
            AppLog.debug("d", "=configure isWiredHeadsetOn=${audioManager.isReady}")
            // VOICE_COMMUNICATION is chosen only when the audio manager is neither busy nor ready;
            // otherwise MIC is used.
            it.audioSource =
                if (!audioManager.isBusy && !audioManager.isReady) MediaRecorder.AudioSource.VOICE_COMMUNICATION else MediaRecorder.AudioSource.MIC
            it.audioBitrate = userManager.selected.audioBitrateKbps
            it.isUseAudioVBR = userManager.selected.audioVbrEnabled
            it.isUseAudioFEC = userManager.selected.audioFecEnabled
            it.audioPacketLossPercent = userManager.selected.packetLossPercent
            it.audioComplexity = userManager.selected.codecComplexity
            it.audioFormat = MediaFormat.MIMETYPE_AUDIO_OPUS
            it.audioSamplingRate = 48000
            it.audioChannels = 1
            it.isAudioEnabled = sipClient?.isAecEnabled() == true
            it.isAudioActive = sipClient?.isNsEnabled() == true
            it.isAudioReady = sipClient?.isAgcEnabled() == true
            it.isVideoMute = audioManager.isReady
            // Gain falls back to 1 when preferences have not been loaded by init.
            it.audioMicGainFactor = sipClient?.getMicVolumeLevel() ?: 1f
            it.isAudioMute = config.isCameraMuteMic
            it.dump()
        }
    }

    /**
     * Updates both the stored config, for later configure calls, and the live capture config, so a
     * mute change applies without restarting; with no capture only the stored config changes.
     */
    override fun setSuspended(suspended: Boolean) {
        config.isCameraMuteMic = suspended
        capture?.getConfig()?.isAudioMute = suspended
    }

    /**
     * Refreshes camera facts in config. With zero built-in cameras and no external one, camera
     * video is turned off; with exactly one, isCameraBack follows that camera's facing; with two
     * or more, the existing choices are kept.
     */
    fun updateCameraInfo() {
        cameraInfo = serviceManagers[FeatureManager::class.java].getFeature(
            CameraInfo::class.java
        )
        val connector = cameraInfo?.connector
        config.isExternalCamera = connector?.isExternal ?: false
        config.numberOfCameras = Camera.getNumberOfCameras()
        with(config) {
            when (numberOfCameras) {
                0 -> if (!isExternalCamera) {
                    isCameraVideo = false
                }

                1 -> {
                    val info = Camera.CameraInfo()
                    Camera.getCameraInfo(0, info)
                    isCameraBack = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                }
            }
        }
    }

    /**
     * The view is stored even with no capture yet, so start can attach it once the capture exists.
     */
    override fun setPreview(
        view: View?,
        previewEnabled: Boolean
    ) {
        AppLog.debug("d", "=>bindView $state")
        // Throws ClassCastException for any view that is not a NorvivexCapture2View.
        captureView = view as NorvivexCapture2View
        this.previewEnabled = previewEnabled
        capture?.attachView(view, previewEnabled)
        viewCallback?.onViewBound()
    }

    /**
     * Loads preferences from the context; configure reads the server, port, audio flags and mic
     * level from them.
     */
    override fun init(context: Context) {
        AppLog.debug("d", "=>init")
        this.context = context
        sipClient = AppPreferences(context)
        updateCameraInfo()
    }

    /**
     * Detaches the view without closing the capture: the encoder session is released and the
     * offscreen surface view removed only when both the bound view and that surface exist.
     */
    override fun stop() {
        AppLog.debug("d", "=>unbindView $state")
        val c = capture
        if (c != null) {
            val v = captureView
            NorvivexCapture.logger.log("=>unbindView view=$v surfaceViewOffscreen=${c.surfaceViewOffscreen}")
            if (v != null && c.surfaceViewOffscreen != null) {
                c.encoderSession?.release()
                v.removeView(c.surfaceViewOffscreen)
                c.surfaceViewOffscreen = null
            }
        }
        captureView = null
        viewCallback?.onViewUnbound()
        AppLog.debug("d", "<=unbindView")
    }

    /**
     * Release does nothing beyond close.
     */
    override fun release() {
        close()
        AppLog.debug("d", "<=release")
    }

    /**
     * Builds a fresh capture each time. The early return means a second start while already
     * Stopped, or with the same mode, does nothing.
     */
    override fun start(newMode: VideoMode, newConfig: VideoConfig) {
        UiThread2.runSafely({
            if (!transitionState(newMode, CaptureState.Stopped)) return@runSafely
            AppLog.debug("d", "=>open $newMode $state $newConfig")
            // PTVM and RemoteVideo get a CaptureConfigs view callback; only PTVM suspends sounds,
            // which close resumes.
            when (newMode) {
                VideoMode.PTVM -> {
                    viewCallback = CaptureConfigs(context!!, newMode, newConfig)
                    audioManager.suspendSounds()
                }

                VideoMode.RemoteVideo -> {
                    viewCallback = CaptureConfigs(context!!, newMode, newConfig)
                }

                else -> {}
            }
            // The second argument is true only for VideoCall.
            audioManager.setVideoFeature(true, newMode == VideoMode.VideoCall)
            config = newConfig
            capture = NorvivexCapture(context, null, false)
            configure()
            // configure must run first so prepare receives the filled captureConfig.
            capture?.prepare(captureConfig, statusListener, false)
            stateReporter.onStateChanged(newMode, state)
            capture?.setVideoEnable(newConfig.isCameraVideo)
            val view = captureView
            // Attaches a view that setPreview bound before the capture existed.
            if (view != null) capture?.attachView(view, previewEnabled)
            // Contact updates reach ReconnectHandler only when both filters pass; errors go to
            // ThrowableLoggerD.
            subscriptions.c(
                userManager.observeContacts()
                    .filter(
                        ActionPredicateAdapterThree(
                            IsStartedPredicate(this),
                            23
                        )
                    )
                    .filter(
                        Function1ConsumerAdapter(
                            NotActiveSessionPredicate(this),
                            22
                        )
                    )
                    .subscribe(
                        ErrorConsumer(ReconnectHandler(this), 25),
                        PredicateConsumerAdapter(ThrowableLoggerD, 25)
                    )
            )
            // A single item delayed by one second passes to CaptureClosedHandler only if
            // IsNotBoundPredicate accepts it, and is observed on the scheduler given here.
            subscriptions.c(
                Observable.just(1).delay(
                    1000,
                    TimeUnit.MILLISECONDS
                ).filter(
                    Consumer(IsNotBoundPredicate(this), 26)
                ).observeOn(
                    op.a_2.a()
                ).subscribe(
                    FunctionConsumer(CaptureClosedHandler(this), 23),
                    PatternConsumerAdapter(ThrowableLoggerE, 24)
                )
            )
            // GSM call events from the use case are handed to GsmCallStateHandler.
            subscriptions.c(
                gsmCallUseCase.execute(ObservableUseCase.NoParams())
                    .subscribe(
                        ServiceEventAdapter(GsmCallStateHandler(this), 22),
                        PredicateAdapter(ThrowableLoggerF as (Any?) -> Any?, 23)
                    )
            )
        }) { e -> SilentCrashHandler(e) }
    }

    /**
     * Stops streaming but keeps the capture open; calls while Closed or already Stopped are
     * ignored.
     */
    override fun resetCapture() {
        UiThread2.runSafely({
            if (state == CaptureState.Closed) return@runSafely
            if (!transitionState(null, CaptureState.Stopped)) return@runSafely
            // Cleared so a later SURFACE_CHANGED does not restart a stream that was just stopped.
            streamPostponed = false
            capture?.stopStreaming()
            AppLog.debug("d", "<=stopStreaming $mode $state")
            stateReporter.onStateChanged(mode, state)
        }) { e -> SilentCrashHandler(e) }
    }

    /**
     * Ignored once Closed; a null newConfig fails at the !! inside runSafely.
     */
    override fun setConfig(newConfig: VideoConfig?) {
        UiThread2.runSafely({
            if (state == CaptureState.Closed) return@runSafely
            AppLog.debug("d", "=>reconfigure $mode $state $newConfig")
            config = newConfig!!
            configure()
            // With camera video off and the live preview flag already matching, there is nothing
            // camera-related to push, so the camera is not restarted.
            if (!config.isCameraVideo) {
                val conf = capture?.getConfig()
                if (capture != null && conf != null && conf.isPreviewEnabled == captureConfig.isPreviewEnabled) return@runSafely
            }
            // Only facing, preview and filter are copied into the live config; other new settings
            // stay in captureConfig.
            capture?.getConfig()?.also {
                it.cameraFacing = captureConfig.cameraFacing
                it.isPreviewEnabled = captureConfig.isPreviewEnabled
                it.cameraFilter = captureConfig.cameraFilter
            }
            // Stops the camera, rebuilds the encoder session config from the active config and
            // then reconfigures the camera.
            capture?.let { cap ->
                NorvivexCapture.logger.log("=>updateCamera facing=${cap.activeConfig.cameraFacing}")
                val camera = cap.cameraSource.camera
                camera.stop()
                val session = cap.encoderSession
                val conf = cap.activeConfig
                // Compared before the session config is replaced, so it reflects the facing
                // change.
                val isChanged = session.config.cameraFacing != conf.cameraFacing
                session.config = CaptureConfig(conf)
                EncoderSession.log.log("updateConfig isChanged=$isChanged")
                // A facing switch marks the EGL state for recreation and the encoder for restart;
                // other changes leave them as they are.
                if (isChanged) {
                    val egl = session.eglState
                    if (egl != null) {
                        EncoderSession.log.log("=>updateEgl")
                        egl.needsRecreate = true
                    }
                    val enc = session.encoderCore
                    if (enc != null) {
                        enc.config = session.config
                        session.needsRestart = true
                    }
                }
                camera.config = cap.activeConfig
                camera.setCameraFacing(camera.config.cameraFacing)
                camera.previewEnabled = cap.activeConfig.isPreviewEnabled
                // A reconfigure failure is only logged, leaving the camera stopped.
                try {
                    camera.reconfigure()
                } catch (e: Exception) {
                    NorvivexCapture.logger.error("updateCamera err:$e")
                }
            }
        }) { e -> SilentCrashHandler(e) }
    }

    /**
     * Only the first call after a non-Closed state does the teardown.
     */
    override fun close() {
        UiThread2.runSafely({
            if (!transitionState(null, CaptureState.Closed)) return@runSafely
            viewCallback?.onViewBound()
            viewCallback = null
            // Run before the capture is closed, so the subscribed handlers are detached before the
            // capture goes away.
            subscriptions.d()
            gsmCallActive = false
            capture?.close()
            AppLog.debug("d", "<=close $mode $state")
            // Reported while mode still holds the old value, so the listener sees the closing mode
            // with Closed.
            stateReporter.onStateChanged(mode, state)
            when (mode) {
                VideoMode.PTVM -> audioManager.resumeSounds()
                else -> {}
            }
            // In PTVM mode the held (suspended) sounds are resumed instead of stopping all audio.
            if (mode != VideoMode.PTVM) audioManager.stopAll()
            // Mode is reset only after the PTVM check above, which needs the old mode.
            transitionState(VideoMode.NONE, null)
            capture = null
            // Cleared so the next session waits for its own surface events.
            surfaceReady = false
        }) { e -> SilentCrashHandler(e) }
    }

    /**
     * Ignored while Closed or already Started.
     */
    override fun resumeStreaming() {
        UiThread2.runSafely({
            if (state == CaptureState.Closed) return@runSafely
            if (!transitionState(null, CaptureState.Started)) return@runSafely
            // If a GSM call has muted audio, the state goes back to Stopped and no change is
            // reported.
            if (gsmCallUseCase.isAudioMuted) {
                transitionState(null, CaptureState.Stopped)
                gsmCallActive = true
                AppLog.debug("d", "<=startStreaming $mode $state isGsmCallEstablished=${gsmCallUseCase.isAudioMuted}")
            } else {
                // Start now unless the capture still waits for a bound, ready surface
                val needRefresh = capture?.requiresSurface == true && (captureView == null || !surfaceReady)
                if (!needRefresh) {
                    capture?.startStreaming()
                }
                streamPostponed = needRefresh
                AppLog.debug("d", "=>startStreaming $mode $state postponed=$streamPostponed")
                stateReporter.onStateChanged(mode, state)
            }
        }) { e -> SilentCrashHandler(e) }
    }

    /**
     * Receives status codes from the capture that start prepared.
     */
    inner class CaptureStatusListener : CaptureStatusCallback {
        override fun onCaptureStatus(status: Int) {
            val captureStatus = NorvivexCapture.CaptureState.fromCode(status)
            AppLog.debug("d", "=onCaptureStatus status=$captureStatus code=${capture?.streamStatus} duration=${capture?.duration} capStatus=$captureStatus")
            // SURFACE_CREATED and SURFACE_CHANGED set readiness and SURFACE_DESTROYED clears it;
            // only SURFACE_CHANGED can trigger the postponed start.
            if (captureStatus == NorvivexCapture.CaptureState.SURFACE_CREATED) {
                surfaceReady = true
            }
            if (captureStatus == NorvivexCapture.CaptureState.SURFACE_DESTROYED) {
                surfaceReady = false
            }
            if (captureStatus == NorvivexCapture.CaptureState.SURFACE_CHANGED) {
                surfaceReady = true
                if (streamPostponed) {
                    // Posted to the UI thread rather than run here, so the start runs where the
                    // other lifecycle calls run.
                    UiThread2.post(PostponedStartTask(this@StreamingController))
                }
            }
        }

        /**
         * Idle notifications are ignored; only status codes affect readiness.
         */
        override fun onCaptureIdle() {}
    }

    companion object {
        const val LOG_INDEX = 0
        const val TAG = "StreamingController"
    }
}
