/*
 * Runs the full-screen video call screen, where mic, camera, camera-switch and flash buttons each
 * flip one flag on the mutable config held by the view model's videoManager. Each tap mirrors the
 * new flag onto its button's activated state and usually tells the view model through
 * onCaptureConfigChanges. onCreate sets the starting button states from that config and subscribes
 * to participants, the canSpeak state and volume callbacks. The screen binds the presenter and
 * holds a screen wake lock only between onResume and onPause, and it drops the volume listener in
 * onDestroy. The mute indicator is recomputed from three triggers through updateCaptureState.
 */
package com.norvivex.flex.features.ptvm_call.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.annotation.RequiresApi
import app.call.ui.CallViewModel
import com.norvivex.flex.ctech.R
import com.norvivex.ptvm.databinding.ActivityForceVideoNorvivexPtvmBinding
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.log.AppLogger
import org.koin.android.viewmodel.ext.android.viewModel
import params.ArgumentsBuilder
import app.dorretix.DorreTixFeature
import app.sound.VolumeSink
import app.startup2.BaseFlexActivity
import state.AppState
import app.ui.userlist.UserListPopup
import util.makeGone
import util.makeInvisible
import util.makeVisible
import util.observe
import util.observeSize

@RequiresApi
class TTPtvMActivity : BaseFlexActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before any listener or observer is attached, and before the first
     * updateCaptureState call, which reads it.
     */
    lateinit var binding: ActivityForceVideoNorvivexPtvmBinding

    /**
     * Every call-manager and presenter access goes through whenEnabled on this helper, so those
     * effects happen only when the helper runs the lambda.
     */
    private val presenterHolder = FeatureHelper(DorreTixFeature::class.java)
    private val pendingList = ArrayList<Any>()
    private val disposables = pp.a_2()
    /**
     * A single instance, so the object registered in onCreate is the same one unregistered in
     * onDestroy.
     */
    private val callStateListener = CallStateListener()

    /**
     * Read from the same "in_out_call" extra that feeds the view model, and false when the intent
     * has no extras.
     */
    private var inOutCall = false
    /**
     * A new lock is created and acquired on every onResume and released in onPause.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    private val callViewModel by viewModel<CallViewModel> {
        ArgumentsBuilder.build(
            intent.extras?.getBoolean("in_out_call") ?: false
        )
    }

    /**
     * Every branch except the mic branch ends with onCaptureConfigChanges, because the mic branch
     * acts through setSuspended and setMicEnabled instead.
     */
    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        AppLogger.verbose {
            "=>action onClick id=" + v.id
        }
        val manager = callViewModel.videoManager
        when (v.id) {
            R.id.imageViewMicState -> {
                val config = manager.getConfig()
                // Activated means the mic is live, the inverse of isCameraMuteMic; for example,
                // false becomes true, so setSuspended(true) is called, the button is deactivated
                // and setMicEnabled(false) is sent.
                config.isCameraMuteMic = !config.isCameraMuteMic
                callViewModel.videoManager.setSuspended(config.isCameraMuteMic)
                binding.imageViewMicState.isActivated = !config.isCameraMuteMic
                presenterHolder.whenEnabled {
                    it.callManager.setMicEnabled(!config.isCameraMuteMic)
                }
            }
            R.id.imageViewCameraState -> {
                AppLogger.verbose { "action camera" }
                val config = manager.getConfig()
                config.isCameraVideo = !config.isCameraVideo
                binding.imageViewCameraState.isActivated = config.isCameraVideo
                presenterHolder.whenEnabled {
                    it.callManager.setVideoEnabled(config.isCameraVideo)
                }
                // The switch-camera control appears only with video on, a non-external camera and
                // at least two cameras, so numberOfCameras 1 takes the else branch; the capture
                // preview is also shown only when touchArea is activated.
                if (config.isCameraVideo && !config.isExternalCamera && config.numberOfCameras > 1) {
                    makeVisible(binding.imageViewChangeCameraState)
                    if (binding.touchArea.isActivated) {
                        makeVisible(binding.videoViewCapture)
                    }
                    if (config.isCameraBack) {
                        binding.imageViewFlashState.isActivated = config.isCameraFlash
                        makeVisible(binding.imageViewFlashState)
                    }
                } else {
                    makeGone(binding.imageViewChangeCameraState)
                    makeInvisible(binding.videoViewCapture)
                    // Flash is forced off whenever its button is hidden here, so the flag is never
                    // left on without a visible control.
                    config.isCameraFlash = false
                    makeGone(binding.imageViewFlashState)
                }
                callViewModel.onCaptureConfigChanges()
            }
            R.id.imageViewChangeCameraState -> {
                AppLogger.verbose { "action change camera" }
                val config = manager.getConfig()
                val backCamera = !config.isCameraBack
                config.isCameraBack = backCamera
                // Flash survives only a switch to the back camera: switching to the front clears
                // it, and switching back keeps that cleared false.
                config.isCameraFlash = config.isCameraFlash && backCamera
                // Activated means the front camera is in use.
                binding.imageViewChangeCameraState.isActivated = !backCamera
                if (config.isCameraBack) {
                    binding.imageViewFlashState.isActivated = config.isCameraFlash
                    makeVisible(binding.imageViewFlashState)
                } else {
                    makeGone(binding.imageViewFlashState)
                }
                callViewModel.onCaptureConfigChanges()
            }
            R.id.imageViewFlashState -> {
                AppLogger.verbose { "action flash" }
                val config = manager.getConfig()
                config.isCameraFlash = !config.isCameraFlash
                binding.imageViewFlashState.isActivated = config.isCameraFlash
                callViewModel.onCaptureConfigChanges()
            }
            else -> {}
        }
        AppLogger.verbose {
            "<=action onClick id=" + v.id
        }
    }

    private lateinit var userListView: UserListPopup

    /** The call's participants as the popup list last got them. */
    val conferenceUserModelList get() = callViewModel.conferenceUsers.value

    @SuppressLint("WakelockTimeout")
    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.verbose { "=>onCreate" }
        // Cleared before super.onCreate, as soon as this screen starts.
        AppState.callScreenPending = false
        super.onCreate(savedInstanceState)
        inOutCall = intent.extras?.getBoolean("in_out_call") ?: false
        binding = ActivityForceVideoNorvivexPtvmBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Sets the mute indicator first, from the audio manager and volume.
        updateCaptureState()
        val config = callViewModel.videoManager.getConfig()
        // Uses the same test as the switch-camera control plus isCameraBack, and clears the flash
        // flag when it fails, matching the click handlers.
        if (config.isCameraBack && config.isCameraVideo && !config.isExternalCamera && config.numberOfCameras > 1) {
            binding.imageViewFlashState.isActivated = config.isCameraFlash
            makeVisible(binding.imageViewFlashState)
        } else {
            config.isCameraFlash = false
            makeGone(binding.imageViewFlashState)
        }
        if (config.isCameraVideo && !config.isExternalCamera && config.numberOfCameras > 1) {
            binding.imageViewChangeCameraState.isActivated = !config.isCameraBack
            makeVisible(binding.imageViewChangeCameraState)
        } else {
            makeGone(binding.imageViewChangeCameraState)
        }
        makeVisible(binding.imageViewMicState)
        binding.imageViewMicState.isActivated = !callViewModel.videoManager.getConfig().isCameraMuteMic
        binding.imageViewMicState.setOnClickListener(this)
        binding.imageViewCameraState.isActivated = config.isCameraVideo
        // Consumes down, up and move so they don't reach views below; any other action returns
        // false and passes through.
        binding.surfaceTouch.setOnTouchListener { v, event ->
            when (event.action and MotionEvent.ACTION_MASK) {
                MotionEvent.ACTION_DOWN ->
                    return@setOnTouchListener true
                MotionEvent.ACTION_UP ->
                    return@setOnTouchListener true
                MotionEvent.ACTION_MOVE -> return@setOnTouchListener true
                else -> {}
            }
            false
        }
        binding.root.setOnKeyListener { v: View?, keyCode: Int, event: KeyEvent ->
            // back button
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                onBackPressed()
                return@setOnKeyListener true
            }
            false
        }
        binding.imageViewCameraState.setOnClickListener(this)
        binding.imageViewFlashState.setOnClickListener(this)
        binding.imageViewChangeCameraState.setOnClickListener(this)
        binding.buttonInfo.setOnClickListener {
            userListView.showAsDropDown(binding.buttonInfo, 0, 0, Gravity.TOP or Gravity.END)
        }
        // Each touch shows the status background; returning false leaves the event for the normal
        // handling.
        binding.touchArea.setOnTouchListener { view, motionEvent ->
            binding.statusView.setBackgroundVisible(true)
            return@setOnTouchListener false
        }

        // cancelAbsentCall, finish and releaseCall all sit inside whenEnabled, so if the helper
        // skips the lambda the button does nothing.
        binding.closeButton.setOnClickListener {
            presenterHolder.whenEnabled {
                it.callManager.cancelAbsentCall()
                finish()
                it.callManager.releaseCall()
            }
        }

        binding.constraintLayoutRoot.observeSize { _, _ ->
        }

        // Assigned before either observer is registered or any click can run, which the lateinit
        // field requires.
        userListView = UserListPopup(this, 1)
        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        // Each emission rebuilds the popup from scratch, so removed participants disappear and
        // none are listed twice.
        observe(callViewModel.conferenceUsers) {
            userListView.clear()
            for (user in it) {
                userListView.add(user)
            }
        }
        // The emitted value is ignored; any change simply recomputes the mute indicator.
        observe(callViewModel.canSpeak) {
            updateCaptureState()
        }
        // Registered last and removed in onDestroy, so callbacks only arrive while the binding
        // exists.
        AppProvider.registerObserver(callStateListener)
    }

    override fun onDestroy() {
        AppLogger.verbose { "=>onDestroy" }
        // Unregistered before cleanup, so no further volume callbacks post work after the views
        // are released.
        AppProvider.unregisterObserver(callStateListener)
        disposables.d()
        userListView.release()
        super.onDestroy()
        AppLogger.verbose { "<=onDestroy" }
    }

    override fun onResume() {
        AppLogger.verbose { "=>onResume" }
        super.onResume()
        presenterHolder.whenEnabled {
            // Bound here and unbound in onPause, so the presenter holds this view only while it is
            // in the foreground.
            it.callComponent().presenter.bindView(this@TTPtvMActivity)
        }
        @Suppress("DEPRECATION")
        val powerManager = applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on, and acquire has no
        // timeout, which is why the lint warning is suppressed on onCreate.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "exampleco:ttptvmactivity")
        wakeLock?.acquire()

        updateCaptureState()
        AppLogger.verbose { "<=onResume" }
    }

    private fun updateCaptureState() {
        // Shown as muted when the audio manager is muted or the volume is exactly 0f; a volume of
        // 0.01f counts as not muted.
        binding.statusView.setMuted(callViewModel.audioManager.isMuted || callViewModel.volume == 0f)
    }

    override fun onPause() {
        AppLogger.verbose { "=>onPause" }
        presenterHolder.whenEnabled {
            it.callComponent().presenter.unbindView(this@TTPtvMActivity)
        }
        super.onPause()
        // Released only if still held, and any exception from release is ignored, so onPause
        // always completes.
        wakeLock?.run {
            try {
                if (isHeld) {
                    release()
                }
            } catch (e: Exception) {
            } //dont care if we get here
        }
        AppLogger.verbose { "<=onPause" }
    }

    /**
     * Does not call super, so back never closes the screen by itself; the call manager's
     * handleBack decides what happens.
     */
    override fun onBackPressed() {
        presenterHolder.whenEnabled {
            it.callManager.handleBack()
        }
    }

    inner class CallStateListener : VolumeSink {

        /**
         * All arguments are ignored, and the update is posted to the UI thread because it touches
         * views.
         */
        override fun onVolumeChanged(sessionId: Int, isMuteMic: Boolean, level: Int, isDefault: Boolean) {
            runOnUiThread {
                updateCaptureState()
            }
        }

    }

    companion object {

        const val defaultFlags = 0

    }

}
