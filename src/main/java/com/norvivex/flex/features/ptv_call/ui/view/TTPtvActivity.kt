/*
 * Runs the push-to-video call screen: a capture view that sends the local camera and microphone,
 * and a player that shows a remote user's stream, with toggle buttons for speaker audio, flash,
 * camera side, local video and mute. The toggle state lives in activity fields, which saveSettings
 * writes to SharedPreferences and onCreate reads back, so the state survives recreation. Capture
 * is reopened through restartCapture, which feeds a debounced stream. The captureRequested and
 * captureReady flags, set by configureCapture, decide when prepareCapture may show the capture
 * view. updatePttState and onUserCameraStateChanged switch the screen between sending local video
 * and playing the current speaker, while the lifecycle callbacks register listeners, bind the call
 * presenter and hold a wake lock.
 */
package com.norvivex.flex.features.ptv_call.ui.view

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.content.res.Configuration
import android.hardware.Camera
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.media.MediaCodecInfo
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

import app.startup2.BaseFlexActivity

import app.call6.CallBaseController
import app.call9.PtvCallFeature

import li.CameraInfo

import capture.CaptureEventListener
import capture.CaptureStatus

import com.norvivex.flex.AppPreferences
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityForceVideoNorvivexBinding
import com.norvivex.libcapture.CaptureConfig
import com.norvivex.libcapture.NorvivexCapture

import connection2.ConnectionManager

import app.connection2.AppProvider
import app.connection2.StateListener

import beacon.placement.DispatchRunnable

import app.feature.FeatureHelper

import app.features2.FeatureManager

import app.map2.MapTileIndex

import app.contacts.ContactStore

import listeners2.ObjectClickListener

import app.log.AppLogger
import app.log.CrashLog
import log.TraceLog

import app.model.User2
import model.getAudioBitrateKbps
import model.getAudioFecEnabled
import model.getAudioVbrEnabled
import model.getCodecComplexity
import model.getPacketLossPercent
import model.getVideoPttQuality

import org.koin.android.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

import prefs.PreferencesFactory

import app.ptt.CallServiceContract
import app.ptt.PttState
import app.ptt.SessionListener

import ptv.call.session.ActivityClickListener
import ptv.call.session.BindViewLog
import ptv.call.session.BooleanLog
import ptv.call.session.CallEndHandler
import ptv.call.session.CameraStateHandler
import ptv.call.session.DeferredRunnable
import ptv.call.session.DisposeLog
import ptv.call.session.ErrorHandler
import ptv.call.session.ErrorLogger
import ptv.call.session.IgnoreErrorHandler
import ptv.call.session.InitCaptureActionLog
import ptv.call.session.InitCaptureLog
import ptv.call.session.InitCaptureRef
import ptv.call.session.IsNotSessionStarted
import ptv.call.session.MediaConnectionRef
import ptv.call.session.MicStateHandler
import ptv.call.session.OrientationRunnable
import ptv.call.session.PtvCallViewModel
import ptv.call.session.PttStateHandler
import ptv.call.session.ReconnectAction
import ptv.call.session.SessionReadyHandler
import ptv.call.session.TouchDownLog
import ptv.call.session.TouchUpCheck
import ptv.call.session.UnbindViewLog
import ptv.call.session.UsersListHandler
import ptv.call.session.ViewCallBinder

import app.sound.AudioControl
import app.sound.VolumeSink

import app.ui.userlist.UserListPopup

import app.util.LiveDataExt
import util.isCtechFlavorIgnoreCase
import util.makeGone
import util.makeVisible

import java.util.HashMap
import java.util.concurrent.TimeUnit

/**
 * Acts as its own click listener for the five call buttons, its own touch listener for the big PTT
 * button, and the capture event listener passed to norvivexCapture.open in initCapture.
 */
@RequiresApi
class TTPtvActivity : BaseFlexActivity(), View.OnClickListener, View.OnTouchListener,
    CaptureEventListener {
    companion object {
        const val ZERO_VALUE = 0
    }

    lateinit var binding: ActivityForceVideoNorvivexBinding
    /**
     * Read from the "in_out_call" intent extra in onCreate, with false when it is absent. In this
     * class it only appears in the updatePttState log line.
     */
    var isInOutCall: Boolean = false

    /**
     * Connector from the CameraInfo feature, or null when that feature is missing. In onCreate,
     * isConnected() on it seeds isExternalCamera, and initCapture passes it as
     * config.externalCamera only while isExternalCamera is set.
     */
    private var callInfo: CameraInfo.ConnectorListener? = null
    /**
     * When true, the switch-camera and flash buttons are hidden, front-camera mirroring avoidance
     * is off, and the video orientation stays 0 even in portrait.
     */
    private var isExternalCamera = false

    /**
     * Holds the session id string last passed to configureCapture. It is parsed to a Long for the
     * capture config.
     */
    private var timestamp: String = ""
    private var sharedPreferences: SharedPreferences? = null
    private var selectedUser: User2? = null
    /**
     * These four toggles, volume, isRemoteVideoEnabled and isExternalCamera are persisted under
     * "ttptv_*" keys by saveSettings and restored in onCreate.
     */
    private var isCameraOn = true // toggle button
    private var isMuted = false // toggle button
    var isBackCamera = false // toggle button
    private var isFlashOn = false // toggle button
    var cameraCount = 0
    /**
     * Set only by configureCapture. When onResume sees it true while captureReady is false, it
     * restarts capture, and prepareCapture requires it before showing the capture view.
     */
    private var captureRequested = false
    /**
     * Made true in configureCapture when the config captures no video. Together with
     * captureRequested and an initialized callManager, it gates prepareCapture and decides whether
     * a camera toggle restarts capture.
     */
    var captureReady = false
    /**
     * Whether the remote player shows video. updatePttState takes it from the speaker's PttFlags,
     * defaulting to true when the user has no entry.
     */
    private var isRemoteVideoEnabled = true
    /**
     * Holds only 0f or 1f, flipped by the speaker button. At 0f updateVideoEnabled mutes the
     * player's audio, and the icon shows unmute only at exactly 1.0f.
     */
    private var volume = 1.0f
    /**
     * Per-user camera and mic flags. onUserCameraStateChanged only updates entries that already
     * exist and never adds one, and updatePttState reads them to build its toast and remote-video
     * flag.
     */
    val userFlags = HashMap<User2, PttFlags>()
    private val disposables = pp.a_2()
    lateinit var userListView: UserListPopup
    /**
     * Stores a copy made with MotionEvent.obtain, because the framework may recycle the event
     * object it passes to onTouch.
     */
    var lastTouchEvent: MotionEvent? = null
    /**
     * Captured from callManager.isBluetoothHeadsetActive() in onCreate and again after each
     * capture configuration in initCapture. initCapture copies the previous value into
     * config.isVideoMute.
     */
    private var wasBluetoothScoOn: Boolean = false
    /**
     * A new lock is created and acquired on every onResume and released in onPause if it is held,
     * so at most one acquisition is outstanding while the activity is in the foreground.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    val presenterHolder = FeatureHelper<PtvCallFeature>(PtvCallFeature::class.java)

    /**
     * Remote camera and mic state of one user. Both default to on, and a toast in updatePttState
     * appears only when at least one of them is off.
     */
    class PttFlags {
        var isCameraOn: Boolean = true
        var isMicOn: Boolean = true
    }

    private val callManager: AudioControl by lazy {
        AppProvider.getComponent(AudioControl::class.java)!!
    }

    val audioManager: AudioManager by lazy {
        getSystemService(AUDIO_SERVICE) as AudioManager
    }

    val settings: ConnectionManager by lazy {
        AppProvider.getComponent(ConnectionManager::class.java)!!
    }
    private val deviceService: ContactStore by lazy {
        AppProvider.getComponent(ContactStore::class.java)!!
    }
    private val preferencesFactory: PreferencesFactory by inject()
    val audioController: CallServiceContract by lazy {
        AppProvider.getComponent(CallServiceContract::class.java)!!
    }

    /**
     * Reacts to PTT state changes by posting an OrientationRunnable to the UI thread, and restores
     * the preferred orientation when the screen is destroyed.
     */
    inner class OrientationListener : SessionListener {
        /**
         * A value of -1 means no orientation is saved. Any other value makes restoreOrientation
         * reapply the "select_orientation" preference.
         */
        var savedOrientation = -1

        override fun onStateChanged(ptt: PttState) {
            if (ptt == null) {
                return
            } else {
                this@TTPtvActivity.runOnUiThread(OrientationRunnable(ptt, this@TTPtvActivity, this))
            }
        }

        /**
         * Clears the saved value first so that a second call does nothing. The preference string
         * must parse as an Int, because Integer.parseInt throws otherwise; for example "1" sets
         * requestedOrientation to 1, and a missing key gives -1.
         */
        fun restoreOrientation() {
            if (savedOrientation != -1) {
                savedOrientation = -1
                val sp = sharedPreferences
                val orientation = sp?.getString("select_orientation", "-1") ?: "-1"
                requestedOrientation = Integer.parseInt(orientation)
            }
        }
    }

    private val orientationListener = OrientationListener()
    /**
     * The list order is the focus-traversal order that updateFocusOrder chains through the visible
     * buttons.
     */
    private val callButtonIds = listOf(
        R.id.switchPhoneActionFab,
        R.id.flash_on_of_layout,
        R.id.switchCameraActionFab,
        R.id.localVideoActionFab,
        R.id.muteActionFab
    )
    /**
     * Starts with true. restartCapture pushes true into it, and the subscription in onCreate
     * receives values only after a 200 ms debounce.
     */
    private val cameraEnabledSubject: lq.a_2<Boolean> = lq.a_2.c(true)
    private val callService: StateListener by inject()
    /**
     * Registered in onStart and unregistered in onStop, paired with orientationListener.
     */
    private val stateListener = StateListener2()

    val presenter: PtvCallViewModel by viewModel()

    override fun finish() {
        TraceLog.verbose { "=>finish" }
        super.finish()
        TraceLog.verbose { "<=finish" }
    }

    /**
     * Each branch flips one toggle, updates the matching icon, and where needed pushes the change
     * to the capture view or the call. The chain is redrawn at the end because the camera toggle
     * can hide the switch-camera button.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }

        TraceLog.verbose { "=>action onClick id=${view.id}" }

        when (view.id) {
            R.id.switchPhoneActionFab -> {
                // Toggles between exactly 1f and 0f. Any other value read from preferences, for
                // example 0.5f, becomes 0f on the first tap.
                volume = if (volume == 0f) 1f else 0f
                updateVideoEnabled()
                binding.switchPhoneIcon.setImageResource(
                    if (volume == 1.0f) R.drawable.ic_ptv_unmute
                    else R.drawable.ic_ptv_mute
                )
            }
            R.id.flash_on_of_layout -> {
                TraceLog.verbose { "=onClick flash_on_of_layout" }
                isFlashOn = !isFlashOn
                restartCapture()
                binding.flashIcon.setImageResource(
                    if (isFlashOn) R.drawable.ic_ptv_flash_on
                    else R.drawable.ic_ptv_flash_off
                )
            }
            R.id.switchCameraActionFab -> {
                TraceLog.verbose { "=onClick switch_camera_layout" }
                // Switching to the front camera forces the flash off, since isFlashOn survives
                // only while isBackCamera is true. Switching back leaves the flash off until it is
                // tapped again.
                isBackCamera = !isBackCamera
                isFlashOn = isFlashOn && isBackCamera
                restartCapture()
                // Flash is offered only for the back camera, so the flash button is hidden after
                // switching to the front.
                binding.flashOnOfLayout.visibility = if (!isBackCamera) View.GONE else View.VISIBLE
                binding.switchCameraIcon.setImageResource(
                    if (isBackCamera) R.drawable.ic_ptv_cam_change_back
                    else R.drawable.ic_ptv_cam_change_front
                )
                binding.flashIcon.setImageResource(
                    if (isFlashOn) R.drawable.ic_ptv_flash_on
                    else R.drawable.ic_ptv_flash_off
                )
            }
            R.id.localVideoActionFab -> {
                TraceLog.verbose { "=onClick camera_on_of_layout" }
                isCameraOn = !isCameraOn
                binding.norvivexCapture.setVideoEnable(isCameraOn)
                binding.localVideoIcon.setImageResource(
                    if (isCameraOn) R.drawable.ic_ptv_cam_on
                    else R.drawable.ic_ptv_camera_off
                )
                // Turning the camera on before capture is ready goes through restartCapture and
                // does not call setCameraEnabled. Every other case, including turning the camera
                // off, passes the new state to the call through presenterHolder.whenEnabled.
                if (isCameraOn && !captureReady) {
                    restartCapture()
                } else {
                    presenterHolder.whenEnabled {
                        it.call.setCameraEnabled(isCameraOn)
                    }
                }
                // Camera switching needs the camera on, no external camera and at least two
                // built-in cameras.
                binding.switchCameraActionFab.visibility = if (!isCameraOn || isExternalCamera || cameraCount <= 1)
                    View.GONE else View.VISIBLE
            }
            R.id.muteActionFab -> {
                isMuted = !isMuted
                // The local mute is written straight into the live capture config, and the inverse
                // goes to the call as the mic state.
                binding.norvivexCapture.getConfig().isAudioMute = isMuted
                binding.muteIcon.setImageResource(
                    if (!isMuted) R.drawable.ic_ptv_mic_on
                    else R.drawable.ic_ptv_mic_off
                )
                presenterHolder.whenEnabled {
                    it.call.setMicEnabled(!isMuted)
                }
            }
        }
        updateFocusOrder()
        TraceLog.verbose { "<=action onClick id=${view.id}" }
    }

    /**
     * On a fresh start, the defaults are written to preferences before super.onCreate. They are
     * then read back after setContentView, so the preference block is the one source of truth in
     * both the fresh and the recreated case.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        TraceLog.verbose { "=>onCreate" }
        CaptureStatus.state = false
        sharedPreferences = preferencesFactory.getPreferences(this)

        val connectorHolder =
            AppProvider.app!!.get(FeatureManager::class.java)
                .getFeature(CameraInfo::class.java)
        callInfo = connectorHolder?.connector

        audioManager.isBluetoothScoOn
        // The same snapshot is refreshed at the end of each initCapture configuration.
        wasBluetoothScoOn = callManager.isBluetoothHeadsetActive()

        val quality = getVideoPttQuality(getCurrentUser())

        // Reinitialize state with default values only at the first glance
        if (savedInstanceState == null) {
            isBackCamera = !quality.frontCameraDefault
            isCameraOn = true
            isFlashOn = false
            isMuted = false
            isRemoteVideoEnabled = true
            volume = 1.0f
            isExternalCamera = callInfo?.isConnected() ?: false
            saveSettings()
        }

        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // A missing extras bundle or a missing key both give false.
        isInOutCall = extras?.getBoolean("in_out_call") ?: false

        binding = ActivityForceVideoNorvivexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sharedPreferences?.let {
            isBackCamera = it.getBoolean("ttptv_camera_back", false)
            isCameraOn = it.getBoolean("ttptv_camera_video", true)
            isFlashOn = it.getBoolean("ttptv_camera_flash", false)
            isMuted = it.getBoolean("ttptv_camera_mute", false)
            volume = it.getFloat("ttptv_audio_volume", 1.0f)
            isRemoteVideoEnabled = it.getBoolean("ttptv_player_video_enable", true)
            isExternalCamera = it.getBoolean("ttptv_external_camera", false)
        }
        // Device facts override the restored preferences. With no camera and no external camera,
        // video is forced off. With exactly one camera, isBackCamera follows that camera's facing,
        // whatever was saved.
        cameraCount = Camera.getNumberOfCameras()
        if (cameraCount == 0) {
            if (!isExternalCamera) {
                isCameraOn = false
            }
        } else if (cameraCount == 1) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(0, info)
            isBackCamera = info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
        }
        binding.switchPhoneActionFab.visibility = View.VISIBLE
        binding.switchPhoneActionFab.setOnClickListener(this)
        updateVideoEnabled()
        binding.switchPhoneIcon.setImageResource(
            if (volume == 1.0f) R.drawable.ic_ptv_unmute
            else R.drawable.ic_ptv_mute
        )
        binding.flashOnOfLayout.setOnClickListener(this)
        // Unlike the toggle handler, this initial check also hides the flash button for an
        // external camera.
        binding.flashOnOfLayout.visibility = if (isBackCamera && !isExternalCamera) View.VISIBLE else View.GONE
        binding.flashIcon.setImageResource(
            if (isFlashOn) R.drawable.ic_ptv_flash_on
            else R.drawable.ic_ptv_flash_off
        )
        binding.switchCameraActionFab.visibility = if (!isCameraOn || isExternalCamera || cameraCount <= 1)
            View.GONE else View.VISIBLE
        binding.switchCameraActionFab.setOnClickListener(this)
        binding.switchCameraIcon.setImageResource(
            if (isBackCamera) R.drawable.ic_ptv_cam_change_back
            else R.drawable.ic_ptv_cam_change_front
        )
        // The local video toggle is hidden only when there is neither an external camera nor any
        // built-in camera.
        binding.localVideoActionFab.visibility = if (!isExternalCamera && cameraCount <= 0) View.GONE else View.VISIBLE
        binding.localVideoActionFab.setOnClickListener(this)
        binding.localVideoIcon.setImageResource(
            if (isCameraOn) R.drawable.ic_ptv_cam_on
            else R.drawable.ic_ptv_camera_off
        )
        binding.muteActionFab.visibility = View.VISIBLE
        binding.muteActionFab.setOnClickListener(this)
        updateFocusOrder()
        binding.ptvVideoImage.setImageResource(R.drawable.ptv_video_image_selector)
        binding.ptvPttBackgroundAccept.setImageResource(R.drawable.ptv_accept_background_selector)
        binding.ptvPttBackgroundCancel.setOnClickListener(ActivityClickListener(this))
        // onTouch handles only the big PTT button's touches and consumes every touch it receives.
        binding.bigPttPtvButton.setOnTouchListener(this)
        binding.displayUserlistButton.setOnClickListener(ObjectClickListener(this, 2))
        binding.tvSpeakerName.typeface = MapTileIndex.secondaryTypeface
        binding.tvSpeakerName.visibility = View.GONE

        // Each restartCapture call emits here, and because of the 200 ms debounce, a burst of
        // toggles reaches InitCaptureRef once, with the last value.
        disposables.c(
            cameraEnabledSubject
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(op.a_2.a())
                .doOnDispose { TraceLog.verbose(DisposeLog) }
                .subscribe(
                    InitCaptureRef(this),
                    IgnoreErrorHandler
                )
        )

        binding.norvivexPlayer.setIMediaConnectionProvider(MediaConnectionRef(settings))
        binding.norvivexPlayer.setVideoEnabled(isRemoteVideoEnabled)
        // The player debug hint is attached only when the user's quality settings ask for hints.
        val showHint = quality.showHint
        if (showHint) {
            binding.norvivexPlayer.setDebugHint(showHint, binding.tvPlayerDebugHint)
        }

        userListView = UserListPopup(this, 1)

        val window = this.window
        // Keeps the screen on and lets the activity show over the lock screen for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)

        // The view model's PTT, camera, mic and user-list streams are observed with this activity
        // as the lifecycle owner, each through its own handler object.
        LiveDataExt.observe(this, presenter.pttStates, PttStateHandler(this))
        LiveDataExt.observe(this, presenter.cameraStates, CameraStateHandler(this))
        LiveDataExt.observe(this, presenter.micStates, MicStateHandler(this))
        LiveDataExt.observe(this, presenter.users, UsersListHandler(this))
    }

    /**
     * The orientation is restored before teardown. The settings are saved after super.onDestroy,
     * which works because saveSettings only reads fields and the preferences object.
     */
    override fun onDestroy() {
        TraceLog.verbose { "=>onDestroy" }
        orientationListener.restoreOrientation()
        disposables.d()
        userListView.release()
        binding.norvivexCapture.onHostDestroy()
        super.onDestroy()
        saveSettings()
        TraceLog.verbose { "<=onDestroy" }
    }

    /**
     * The capture view is paused first, then the call presenter is unbound from this activity. A
     * pending finish request is turned into a ReconnectAction instead of finishing.
     */
    override fun onPause() {
        TraceLog.verbose { "=>onPause" }
        binding.norvivexCapture.onHostPause()
        presenterHolder.whenEnabled {
            val callPresenter = it.ptvView().presenter
            val activity = this@TTPtvActivity
            TraceLog.verbose(UnbindViewLog)
            callPresenter.detachView(activity)
            callPresenter.disposables.d()
            callPresenter.activity = null
            if (callPresenter.finishRequested) {
                callPresenter.finishRequested = false
                callPresenter.viewSubject2.whenEnabled(ReconnectAction(callPresenter))
            }
        }
        super.onPause()
        // Releasing the lock is guarded by isHeld, and any exception from release is swallowed so
        // that pausing cannot fail here.
        wakeLock?.let {
            try {
                if (it.isHeld) {
                    it.release()
                }
            } catch (_: Exception) {
            }
        }
        TraceLog.verbose { "<=onPause" }
    }

    /**
     * Binds the call presenter to this activity, resumes capture and audio state, and retries
     * capture if configureCapture asked for it but it never became ready.
     */
    override fun onResume() {
        TraceLog.verbose { "=>onResume" }
        super.onResume()

        presenterHolder.whenEnabled {
            val callPresenter = it.ptvView().presenter
            val activity = this@TTPtvActivity
            TraceLog.verbose(BindViewLog)
            // The presenter gets this activity and a cleared finish request before any
            // subscriptions, so the handlers below see the current activity.
            callPresenter.activity = activity
            callPresenter.finishRequested = false
            // Call state changes that pass the IsNotSessionStarted filter reach CallEndHandler.
            // Subscribing is skipped when the feature has no call.
            val stateProvider: CallBaseController? = it.call
            if (stateProvider != null) {
                callPresenter.disposables.c(
                    stateProvider.observeState()
                        .compose(callPresenter.bindToLifecycle(activity))
                        .filter(IsNotSessionStarted)
                        .subscribe(CallEndHandler(activity, callPresenter), ErrorLogger)
                )
            }
            // The capture state stream is delivered through op.a_2.a(), and SessionReadyHandler
            // runs on each emitted value.
            callPresenter.disposables.c(
                callPresenter.captureState
                    .observeOn(op.a_2.a())
                    .compose(callPresenter.bindToLifecycle(activity))
                    .doOnNext(SessionReadyHandler(callPresenter, activity))
                    .subscribe(BooleanLog, ErrorHandler)
            )
        }

        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP keeps the screen and CPU on and turns the
        // screen on when acquired. Acquire is called without a timeout, so the matching release in
        // onPause is the only release.
        val powerService = applicationContext.getSystemService(POWER_SERVICE) as PowerManager
        // Full wake lock that also turns the screen on
        wakeLock = powerService.newWakeLock(
            PowerManager.FULL_WAKE_LOCK or
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "acme:ttptvactivity"
        )
        wakeLock?.acquire()

        binding.norvivexCapture.onHostResume()
        updateVideoEnabled()

        // Covers a capture that was requested while the activity was paused or before it was
        // ready.
        if (captureRequested && !captureReady) {
            restartCapture()
        }
        TraceLog.verbose { "<=onResume" }
    }

    /**
     * Restores the call's camera state from the local toggle, mirroring onStop, which disables it
     * while the screen is not visible.
     */
    override fun onStart() {
        TraceLog.verbose { "=>onStart" }
        binding.norvivexCapture.onHostStart()
        super.onStart()
        presenterHolder.whenEnabled {
            it.call.setCameraEnabled(isCameraOn)
        }
        AppProvider.register(orientationListener)
        AppProvider.register(stateListener)
        TraceLog.verbose { "<= onStart" }
    }

    /**
     * Listeners are unregistered in reverse order of registration, and the call's camera is
     * reported off regardless of the toggle.
     */
    override fun onStop() {
        TraceLog.verbose { "=>onStop" }
        AppProvider.unregister(stateListener)
        AppProvider.unregister(orientationListener)
        binding.norvivexCapture.onHostStop()
        super.onStop()
        presenterHolder.whenEnabled {
            it.call.setCameraEnabled(false)
        }
        TraceLog.verbose { "<= onStop" }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) {
            return true
        }

        if (view != null) {
            if (view.id == R.id.big_ptt_ptv_button) {
                when (event.action) {
                    // Action 0 copies the event and requests PTT from the call service right away.
                    0 -> {
                        lastTouchEvent = MotionEvent.obtain(event)
                        CrashLog.debug(
                            "TTPtvActivity",
                            "=>action onTouch event.action=" + lastTouchEvent?.action + " event=" + event
                        )
                        audioController.requestPtt(true, 0)
                        TraceLog.verbose(TouchDownLog)
                    }
                    // Action 1 does not release PTT directly. It copies the event and posts
                    // TouchUpCheck on the button to run 300 ms later.
                    1 -> {
                        lastTouchEvent = MotionEvent.obtain(event)
                        CrashLog.debug(
                            "TTPtvActivity",
                            "=>action onTouch event.action=" + lastTouchEvent?.action + " event=" + event
                        )
                        view.postDelayed(TouchUpCheck(this), 300)
                    }
                }
            }
        }
        // Returning true for every event keeps later events of the same gesture coming to this
        // listener.
        return true
    }

    fun onCallEnded() {
    }

    /**
     * Converts the raw code with CaptureState.fromCode and dispatches it through runOnUiThread, so
     * the handling runs on the main thread whichever thread reports the event.
     */
    override fun onCaptureEvent(value: Int) {
        val event = NorvivexCapture.CaptureState.fromCode(value)
        runOnUiThread(DispatchRunnable(event, this, 1))
    }

    /**
     * super.onBackPressed is not called, so Back only closes the call through the feature and
     * never finishes the activity directly.
     */
    override fun onBackPressed() {
        presenterHolder.whenEnabled { it.call.close() }
    }

    /**
     * Writes the same seven keys that onCreate reads. apply() commits asynchronously, so a read in
     * the same process right after this call still sees the new values.
     */
    fun saveSettings() {
        val prefs = sharedPreferences
        if (prefs != null) {
            val editor = prefs.edit()
            editor.putBoolean("ttptv_camera_back", isBackCamera)
            editor.putBoolean("ttptv_camera_video", isCameraOn)
            editor.putBoolean("ttptv_camera_flash", isFlashOn)
            editor.putBoolean("ttptv_player_video_enable", isRemoteVideoEnabled)
            editor.putBoolean("ttptv_camera_mute", isMuted)
            editor.putFloat("ttptv_audio_volume", volume)
            editor.putBoolean("ttptv_external_camera", isExternalCamera)
            editor.apply()
        }
    }

    /**
     * Prepares capture for a session. The argument must be a decimal string within Long range,
     * because toLong throws otherwise; for example "1234" sets norvivexSessionId to 1234.
     */
    fun configureCapture(ptt: String) {
        timestamp = ptt
        CrashLog.debug(
            "TTPtvActivity",
            "=>configureCapture $captureRequested $captureReady ${callManager.isInitialized} ${binding.norvivexCapture.getState()}"
        )
        binding.norvivexCapture.getConfig().norvivexSessionId = timestamp.toLong()
        binding.norvivexCapture.getConfig().surface = settings.getMediaConnection()
        val config = binding.norvivexCapture.getConfig()
        // The MTU is 1500 when isCtechFlavorIgnoreCase(137) holds and 4096 otherwise. initCapture
        // applies the same rule.
        val mtu = if (isCtechFlavorIgnoreCase(137)) 1500 else 4096
        config.mtu = mtu
        captureRequested = true
        // Audio-only capture is treated as ready at once. Video capture that is not yet ready is
        // reopened through the debounced restartCapture, and prepareCapture then shows the view
        // only if it is already ready.
        if (!binding.norvivexCapture.getConfig().isCaptureVideo()) {
            captureReady = true
        } else if (!captureReady) {
            restartCapture()
        }
        prepareCapture()
    }

    /**
     * Builds a linear focus chain through the visible call buttons, from the user-list button to
     * the cancel background. For visible buttons A, B and C, A links to the user list and to B, B
     * links to A and C, and C links to B and to the cancel button, which also points back up to C.
     */
    fun updateFocusOrder() {
        val views = ArrayList<View>()
        for (id in callButtonIds) {
            val view = findViewById<View>(id)
            if (view != null) {
                views.add(view)
            }
        }

        // Buttons that are missing from the layout or not VISIBLE are skipped, so the chain closes
        // over hidden buttons.
        val visibleViews = views.filter { it.visibility == View.VISIBLE }

        visibleViews.forEachIndexed { index, view ->
            if (index == 0) {
                view.nextFocusUpId = R.id.display_userlist_button
                view.nextFocusLeftId = R.id.display_userlist_button
                view.nextFocusDownId = visibleViews[index + 1].id
                view.nextFocusRightId = visibleViews[index + 1].id
                binding.displayUserlistButton.nextFocusRightId = view.id
            } else if (visibleViews.size > 2 && index <= visibleViews.size - 2) {
                view.nextFocusUpId = visibleViews[index - 1].id
                view.nextFocusLeftId = visibleViews[index - 1].id
                view.nextFocusDownId = visibleViews[index + 1].id
                view.nextFocusRightId = visibleViews[index + 1].id
            } else {
                view.nextFocusUpId = visibleViews[index - 1].id
                view.nextFocusLeftId = visibleViews[index - 1].id
                view.nextFocusDownId = R.id.ptv_ptt_background_cancel
                view.nextFocusRightId = R.id.ptv_ptt_background_cancel
                binding.ptvPttBackgroundCancel.nextFocusUpId = view.id
                binding.ptvPttBackgroundAccept.nextFocusUpId = view.id
            }
        }
    }

    /**
     * Applies a PTT change for one user. It shows a toast about another user's disabled camera or
     * mic, points the player at that user's stream, updates the speaker label and PTT images, and
     * switches between sending local video and showing the remote player.
     */
    fun updatePttState(user: User2, isOn: Boolean) {
        TraceLog.verbose {
            "=onPttUpdate isOutgoing=$isInOutCall user=${user.id} currentUser=${getCurrentUser().id} isOn=$isOn"
        }

        // The toast appears only when the user has flags, is not the current user, and has the
        // camera or mic off. The text is the name, then a space and the camera-off text or
        // nothing, then a space and the mic-off text or nothing.
        userFlags[user]?.let { if (user == getCurrentUser()) { null } else it }
            ?.let { flags -> if (flags.isCameraOn && flags.isMicOn) { null } else flags }
            ?.let {
                Toast.makeText(
                    this,
                    user.getName()
                        .plus(
                            " ".plus(
                                if (it.isCameraOn) {
                                    ""
                                } else {
                                    resources.getString(R.string.video_hint_camera_off)
                                }
                            ).plus(
                                " ".plus(
                                    if (it.isMicOn) {
                                        ""
                                    } else {
                                        resources.getString(R.string.video_hint_mic_off)
                                    }
                                )
                            )
                        ),
                    Toast.LENGTH_SHORT
                ).show()
            }

        // A user without flags counts as camera on.
        isRemoteVideoEnabled = userFlags[user]?.isCameraOn ?: true
        selectedUser = user

        // A numeric streamId selects the player session. For example "42" gives 42, while a null
        // or non-numeric streamId, such as "abc", falls back to user.id.
        binding.norvivexPlayer.updateSessionId(user.streamId?.toIntOrNull() ?: user.id)
        binding.norvivexPlayer.initPlayer()

        // When PTT is on, the speaker's name is shown, green for the current user and white for
        // others. When it is off, the name is cleared and the empty label stays visible in green
        // only in landscape.
        if (isOn) {
            binding.tvSpeakerName.visibility = View.VISIBLE
            binding.tvSpeakerName.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (user.id == getCurrentUser().id)
                        R.color.green_5
                    else
                        R.color.white
                )
            )
            binding.tvSpeakerName.text = user.getName()
        } else {
            binding.tvSpeakerName.text = ""
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                binding.tvSpeakerName.visibility = View.VISIBLE
                binding.tvSpeakerName.setTextColor(ContextCompat.getColor(this, R.color.green_3))
            } else {
                binding.tvSpeakerName.visibility = View.GONE
            }
        }

        // The no-connect background is shown only while another user holds PTT, and the selector
        // drawable is used otherwise.
        binding.ptvPttBackgroundAccept.setImageResource(
            if (user != getCurrentUser() && isOn) {
                R.drawable.ic_ptv_accept_background_noconnect
            } else {
                R.drawable.ptv_accept_background_selector
            }
        )

        binding.ptvVideoImage.isActivated = isOn

        // The current user taking PTT marks both PTT images pressed. Sending starts only once
        // callManager is initialized, with local video following the camera toggle.
        if (user == getCurrentUser() && isOn) {
            binding.ptvPttBackgroundAccept.isPressed = true
            binding.ptvVideoImage.isPressed = true
            if (callManager.isInitialized) {
                binding.norvivexCapture.setVideoEnable(isCameraOn)
                prepareCapture()
                binding.norvivexCapture.startSending()
            }
        } else {
            // The pressed state of ptvVideoImage marks that this device was sending. Only then is
            // sending stopped and the capture view hidden, so repeated off events do nothing to
            // capture.
            if (binding.ptvVideoImage.isPressed) {
                binding.ptvPttBackgroundAccept.isPressed = false
                binding.ptvVideoImage.isPressed = false
                binding.norvivexCapture.stopSending()
                binding.norvivexCapture.setVideoEnable(false)
                binding.norvivexCapture.setVisibility(View.INVISIBLE)
            }

            // In this branch the remote player is visible only while someone holds PTT, and its
            // video follows the speaker's camera flag.
            binding.norvivexPlayer.setVideoEnabled(isRemoteVideoEnabled)
            binding.norvivexPlayer.setVisibility(
                if (isOn) View.VISIBLE else View.INVISIBLE
            )
        }
    }

    /**
     * Records a remote camera change. The player is refreshed and a toast shown only for the
     * selected user, and only when the new state differs from isRemoteVideoEnabled; this method
     * does not change that field.
     */
    fun onUserCameraStateChanged(user: User2, isOn: Boolean) {
        userFlags[user]?.let { flags -> flags.isCameraOn = isOn }

        if (user != selectedUser) return
        if (isRemoteVideoEnabled == isOn) return

        // Re-creates the player for the user's stream, using the same streamId-or-id rule as
        // updatePttState.
        if (callManager.isInitialized) {
            binding.norvivexPlayer.updateSessionId(user.streamId?.toIntOrNull() ?: user.id)
            binding.norvivexPlayer.initPlayer()
        }

        Toast.makeText(
            this,
            user.getName()
                .plus(
                    " " + resources.getString(
                        if (isOn) R.string.video_hint_camera_on
                        else R.string.video_hint_camera_off
                    )
                ),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Ignores every argument of a volume change and posts DeferredRunnable(0, activity) to the UI
     * thread.
     */
    inner class StateListener2 : VolumeSink {

        override fun onVolumeChanged(code: Int, enabled: Boolean, value: Int, active: Boolean) {
            this@TTPtvActivity.runOnUiThread(DeferredRunnable(0, this@TTPtvActivity))
        }
    }

    /**
     * Closes any open capture, then, only when isOn is true and callManager is initialized, builds
     * a full capture config and reopens it hidden. Any exception along the way is logged and
     * swallowed, so a failed open leaves capture closed.
     */
    fun initCapture(isOn: Boolean) {
        TraceLog.verbose(InitCaptureLog(this, isOn))
        try {
        with(binding.norvivexCapture) {
            // Closing first means every call to this method, even with isOn false, tears down the
            // current capture.
            if (state != NorvivexCapture.CaptureState.CLOSED) {
                close()
            }
        }
        if (isOn && callManager.isInitialized) {
            val preferences = AppPreferences(this)
            binding.norvivexCapture.getConfig().let { config ->
                config.setUrl("${preferences.getServer()}:${preferences.port}")
                config.surface = settings.getMediaConnection()
                config.mtu = if (isCtechFlavorIgnoreCase(137)) 1500 else 4096

                config.externalSource = callService
                config.isStreaming = true
                // The front camera maps to facing 1 and the back camera to 0. Filter 1 is chosen
                // only for a built-in front camera when the quality settings ask to avoid
                // mirroring.
                config.cameraFacing = if (!isBackCamera) 1 else 0

                val quality = getVideoPttQuality(getCurrentUser())
                config.cameraFilter =
                    if (config.cameraFacing == 1 && !isExternalCamera && quality.frontCameraAvoidMirroring == true) {
                        1
                    } else {
                        0
                    }

                // Portrait with a built-in camera gives 90; landscape or an external camera gives
                // 0.
                config.videoOrientation =
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT &&
                        !isExternalCamera
                    ) {
                        90
                    } else {
                        0
                    }
                config.cameraKey = ""
                config.isCaptureContinuePts = true
                // This preview flag is on only when the back camera and the flash are both
                // selected.
                config.isPreviewEnabled = isBackCamera && isFlashOn
                config.externalCamera = if (isExternalCamera) callInfo else null
                // Quality resolutions map to fixed sizes, with 720 and 721 standing for 720x480
                // and 720x576. Any other value, for example 500, falls back to 320x240.
                config.videoResolution = when (quality.resolution) {
                    176 -> CaptureConfig.VideoResolution.VR_176x144
                    320 -> CaptureConfig.VideoResolution.VR_320x240
                    352 -> CaptureConfig.VideoResolution.VR_352x288
                    640 -> CaptureConfig.VideoResolution.VR_640x480
                    1280 -> CaptureConfig.VideoResolution.VR_1280x720
                    1920 -> CaptureConfig.VideoResolution.VR_1920x1080
                    3840 -> CaptureConfig.VideoResolution.VR_3840x2160
                    720 -> CaptureConfig.VideoResolution.VR_720x480
                    721 -> CaptureConfig.VideoResolution.VR_720x576
                    else -> CaptureConfig.VideoResolution.VR_320x240
                }
                config.videoFramerate = quality.fps
                config.videoKeyFrameInterval = 1
                config.videoBitrate = quality.bitrate
                config.videoBitrateMode = MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR
                config.videoMaxLatency = 500
                // VOICE_COMMUNICATION is used only when neither SCO nor a Bluetooth headset is
                // active, and the plain MIC source is used otherwise.
                config.audioSource =
                    if (!audioManager.isBluetoothScoOn && !callManager.isBluetoothHeadsetActive()) {
                        MediaRecorder.AudioSource.VOICE_COMMUNICATION
                    } else {
                        MediaRecorder.AudioSource.MIC
                    }
                // All audio codec parameters come from the selected user's settings, and the
                // format is fixed to mono Opus at 48000 Hz.
                config.audioBitrate = getAudioBitrateKbps(deviceService.getSelected())
                config.isUseAudioVBR = getAudioVbrEnabled(deviceService.getSelected())
                config.isUseAudioFEC = getAudioFecEnabled(deviceService.getSelected())
                config.audioPacketLossPercent = getPacketLossPercent(deviceService.getSelected())
                config.audioComplexity = getCodecComplexity(deviceService.getSelected())
                config.audioFormat = "audio/opus"
                config.audioSamplingRate = 48000
                config.audioChannels = 1
                config.isAudioSco = false
                // These three flags come from the echo-cancel, noise-suppression and gain-control
                // preferences, each defaulting to true when missing.
                config.isAudioEnabled = sharedPreferences?.getBoolean("use_audio_effect_aec", true) == true
                config.isAudioActive = sharedPreferences?.getBoolean("use_audio_effect_ns", true) == true
                config.isAudioReady = sharedPreferences?.getBoolean("use_audio_effect_agc", true) == true
                config.isVideoMute = wasBluetoothScoOn
                config.audioMicGainFactor = preferences.getMicVolumeLevel()
                val btDeviceUuid = sharedPreferences?.getString("bt_device_uuid", null)
                // SCO audio is enabled only on API 23 or higher, when a Bluetooth device UUID is
                // stored, SCO is on, and an input device of type TYPE_BLUETOOTH_SCO is present.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val isConnectedDeviceHasUuid = !TextUtils.isEmpty(btDeviceUuid)
                    if (isConnectedDeviceHasUuid && audioManager.isBluetoothScoOn) {
                        val deviceList =
                            audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS)
                        if (deviceList?.any { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO } == true) {
                            config.isAudioSco = true
                        }
                    }
                }
                audioManager.isBluetoothScoOn
                // Refreshes the headset snapshot after it has been copied into isVideoMute, so the
                // next configuration uses this value.
                wasBluetoothScoOn = callManager.isBluetoothHeadsetActive()
                config.dump()
                // With hints enabled, the capture view shows a "Send" line built from the config's
                // height, width, frame rate and bitrate in kbps; otherwise the line is hidden.
                if (quality.showHint) {
                    val captureInfo = "Send ".plus(config.getVideoHeight()).plus('x')
                        .plus(config.getVideoWidth()).plus('@').plus(config.videoFramerate)
                        .plus(' ')
                        .plus(config.videoBitrate).plus(" kbps")
                    binding.tvNorvivexCaptureDebugHint.text = captureInfo
                    binding.tvNorvivexCaptureDebugHint.makeVisible()
                } else {
                    binding.tvNorvivexCaptureDebugHint.makeGone()
                }
                // Capture is opened with video disabled and the view invisible. prepareCapture or
                // updatePttState reveal it later.
                binding.norvivexCapture.setVideoEnable(false)
                binding.norvivexCapture.setVisibility(View.INVISIBLE)
                binding.norvivexCapture.open(config, this, true)
                presenterHolder.whenEnabled(ViewCallBinder(this))
            }
            TraceLog.verbose(InitCaptureActionLog)
        }
        } catch (e: Exception) {
            // Only the exception text is logged, so the caller cannot tell that the capture did
            // not open.
            CrashLog.debug("TTPtvActivity", "=>initCapture error $e")
        }
    }

    /**
     * Makes the capture view and its surface visible only after capture is requested and ready and
     * callManager is initialized. Both follow the capture's videoEnabled flag, so disabled video
     * stays invisible.
     */
    fun prepareCapture() {
        CrashLog.debug(
            "TTPtvActivity",
            "=>prepareCapture $captureRequested $captureReady ${callManager.isInitialized} ${binding.norvivexCapture.getState()}"
        )
        if (captureRequested && captureReady && callManager.isInitialized) {
            binding.norvivexCapture.setVisibility(if (binding.norvivexCapture.videoEnabled) View.VISIBLE else View.INVISIBLE)
            val surfaceView = binding.norvivexCapture.getSurfaceView()
            surfaceView?.setVisibility(if (binding.norvivexCapture.videoEnabled) View.VISIBLE else View.INVISIBLE)
        }
    }

    /**
     * Does not touch capture directly. The debounced subscription set up in onCreate receives the
     * value and does the restart.
     */
    fun restartCapture() {
        CrashLog.debug(
            "TTPtvActivity",
            "=>restartCapture $captureRequested $captureReady ${callManager.isInitialized} ${binding.norvivexCapture.getState()}"
        )
        cameraEnabledSubject.onNext(true)
    }

    /**
     * The player's audio is muted when the call's playback is muted or the local speaker toggle is
     * at 0.
     */
    fun updateVideoEnabled() {
        binding.norvivexPlayer.setMuteAudio(callManager.isPlaybackMuted() || volume == 0f)
    }

    /**
     * The selected contact from ContactStore is treated as this device's user everywhere in this
     * class.
     */
    fun getCurrentUser(): User2 = deviceService.getSelected()
}
