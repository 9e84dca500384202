/*
 * Shows the emergency video screen: a camera preview with camera, flash and camera-switch toggles,
 * a push-to-talk button, and an overlay that swaps places with the action buttons. Each button tap
 * flips a flag on the VideoCapture config, passes the config back through setConfig and redraws
 * the icons from the new values. onResume starts the preview, registers this screen as a callback
 * on the emergency sender and takes a wake lock that wakes the screen. onPause undoes each of
 * these steps, so the two methods must stay paired. The companion lets other code ask whether the
 * screen is showing, and close it together with the capture.
 */
package com.norvivex.flex.features.emergency.view

import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import app.call.ButtonController
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.ActivityEmergencyVideoBinding
import app.emergency11.EmergencyController
import emergency2.EmergencyCallController
import app.util.makeGone
import app.util.makeVisible
import fallback.FallbackKeyHandlerProvider
import app.feature.FeatureHelper
import app.ptt5.MediaKeyDialogFragment
import keys.FeatureKeyHandler
import app.chat6.LongClickListener
import app.log.CrashLog
import navigation.Navigator
import app.connection2.AppProvider
import app.streaming.VideoCapture

class EmergencyRedFragmentVideo : MediaKeyDialogFragment(), EmergencyCallController, View.OnClickListener {
    companion object {
        private const val TAG = "EmergencyRedFragmentVideo"

        /** The video screen's controls as the emergency controller calls them. */
        @JvmField
        val controller = VideoEmergencyScreen

        /**
         * Returns false when no Navigator component is available, as well as when the screen is
         * not shown.
         */
        @JvmStatic
        fun isEmergencyScreenShowing(): Boolean {
            return AppProvider.getComponent(Navigator::class.java)?.isShowing(EmergencyRedFragmentVideo::class.java) ?: false
        }

        /**
         * Finishes the screen and then closes the VideoCapture component; each step is skipped
         * when its component is missing.
         */
        @JvmStatic
        fun finishEmergencyScreen() {
            CrashLog.debug(TAG, "finishEmergencyScreen")
            AppProvider.getComponent(Navigator::class.java)?.finish(EmergencyRedFragmentVideo::class.java)
            AppProvider.getComponent(VideoCapture::class.java)?.close()
        }
    }

    /**
     * The getter returns true in every case.
     */
    val pttEnabled: Boolean
        get() = true

    /**
     * Gives access to the EmergencyController; onResume and onPause use it to add and remove this
     * screen as an emergency-sender callback.
     */
    val stateEvents = FeatureHelper(EmergencyController::class.java)
    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! below assumes the view
     * exists at that moment.
     */
    private var binding: ActivityEmergencyVideoBinding? = null
    /**
     * Resolved on first use, in onCreateView.
     */
    private val videoManager: VideoCapture by lazy { AppProvider.getComponent(VideoCapture::class.java) }
    /**
     * A new lock is created on every resume and released on the next pause.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        CrashLog.debug(TAG, "=>onCreate")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Keeps the screen on and lets this screen appear over the lock screen while it is
        // displayed.
        val window = requireActivity().window
        window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window?.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        binding = ActivityEmergencyVideoBinding.inflate(inflater, container, false)
        binding!!.btnCamera.visibility = View.INVISIBLE
        binding!!.btnCamera.setOnClickListener(this)
        binding!!.btnCamera.setImageResource(
            if (videoManager.getConfig().cameraEnabled) {
                R.drawable.ic_ptv_cam_on
            } else R.drawable.ic_ptv_camera_off
        )
        // Flash is offered only when the camera is on, more than one camera exists and the back
        // camera is chosen. For example, cameraEnabled true, singleCamera false and backCamera
        // true gives VISIBLE; flipping any one of them gives INVISIBLE.
        binding!!.btnFlash.visibility =
            if (!videoManager.getConfig().cameraEnabled || videoManager.getConfig().singleCamera || !videoManager.getConfig().backCamera) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        binding!!.btnFlash.setOnClickListener(this)
        binding!!.btnFlash.setImageResource(
            if (videoManager.getConfig().flashEnabled) {
                R.drawable.ic_ptv_flash_on
            } else R.drawable.ic_ptv_flash_off
        )
        // Switching needs the camera on and more than one camera.
        binding!!.btnCameraSwitch.visibility =
            if (!videoManager.getConfig().cameraEnabled || videoManager.getConfig().singleCamera) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        binding!!.btnCameraSwitch.setOnClickListener(this)
        binding!!.btnCameraSwitch.setImageResource(
            if (videoManager.getConfig().backCamera) {
                R.drawable.ic_ptv_cam_change_back
            } else R.drawable.ic_ptv_cam_change_front
        )
        binding!!.btnPtt.setOnLongClickListener(LongClickListener(this, 1))
        return binding!!.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        CrashLog.debug(TAG, "=>onPause")
        // Capture stops first; then the callback added in onResume is removed and signalResume is
        // sent, and finally the wake lock is let go.
        videoManager.stop()
        super.onPause()
        stateEvents.whenEnabled {
            it.emergencySender?.removeCallback(this)
            stateEvents.signalResume()
        }
        // Releases the lock only while it is held; any exception from release is caught so it does
        // not escape onPause.
        wakeLock?.let {
            try {
                if (it.isHeld) it.release()
            } catch (e: Exception) {}
        }
        CrashLog.debug(TAG, "<=onPause")
    }

    override fun onResume() {
        CrashLog.debug(TAG, "=>onResume")
        super.onResume()
        // Relies on the binding from onCreateView; the preview is attached to the capture view
        // again on every resume.
        videoManager.setPreview(binding!!.videoViewCapture, true)
        stateEvents.whenEnabled { it.emergencySender?.addCallback(this) }
        // A full wake lock that also wakes the device; acquire is called without a timeout, so the
        // lock stays held until onPause releases it.
        wakeLock = (context?.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.newWakeLock(
            PowerManager.FULL_WAKE_LOCK
                    or PowerManager.ACQUIRE_CAUSES_WAKEUP,
            "acme:$TAG"
        )
        wakeLock?.acquire()
        CrashLog.debug(TAG, "<=onResume")
    }

    override fun onClick(view: View?) {
        // Clicks that arrive after the view is destroyed are dropped, because binding is null then
        // and the !! below would throw.
        view ?: return
        if (this.view == null) return
        CrashLog.debug(TAG, "=>action onClick id=${view.id}")
        when (view.id) {
            R.id.btnCamera -> {
                CrashLog.debug(TAG, "=onClick camera_on_of_layout")
                // Each branch flips a flag on the object that getConfig returns, hands that same
                // object to setConfig, then redraws the icon from the new value.
                videoManager.getConfig().cameraEnabled = !videoManager.getConfig().cameraEnabled
                videoManager.setConfig(videoManager.getConfig())
                binding!!.btnCamera.setImageResource(if (videoManager.getConfig().cameraEnabled) {
                    R.drawable.ic_ptv_cam_on
                } else R.drawable.ic_ptv_camera_off)
            }
            R.id.btnCameraSwitch -> {
                CrashLog.debug(TAG, "=onClick switch_camera_layout")
                // Example: the back camera with flash on becomes the front camera with flash off;
                // switching back to the back camera leaves flash off until it is toggled again.
                videoManager.getConfig().backCamera = !videoManager.getConfig().backCamera
                // Flash stays on only while the back camera is in use
                videoManager.getConfig().flashEnabled =
                    videoManager.getConfig().backCamera && videoManager.getConfig().flashEnabled
                videoManager.setConfig(videoManager.getConfig())
                // Unlike in onCreateView, visibility here follows only the back-camera flag.
                binding!!.btnFlash.visibility = if (videoManager.getConfig().backCamera) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
                binding!!.btnCameraSwitch.setImageResource(if (videoManager.getConfig().backCamera) {
                    R.drawable.ic_ptv_cam_change_back
                } else R.drawable.ic_ptv_cam_change_front)
                binding!!.btnFlash.setImageResource(if (videoManager.getConfig().flashEnabled) {
                    R.drawable.ic_ptv_flash_on
                } else R.drawable.ic_ptv_flash_off)
            }
            R.id.btnFlash -> {
                CrashLog.debug(TAG, "=onClick flash_on_of_layout")
                videoManager.getConfig().flashEnabled = !videoManager.getConfig().flashEnabled
                videoManager.setConfig(videoManager.getConfig())
                binding!!.btnFlash.setImageResource(if (videoManager.getConfig().flashEnabled) {
                    R.drawable.ic_ptv_flash_on
                } else R.drawable.ic_ptv_flash_off)
            }
        }
        CrashLog.debug(TAG, "<=action onClick id=${view.id}")
    }

    override fun setMuted(muted: Boolean) {
        // Returns early when no view exists. Muted shows the action buttons and hides the
        // disconnected overlay; unmuted does the reverse.
        binding ?: return
        if (muted) {
            binding!!.llActionButtons.makeVisible()
            binding!!.clDisconnectedOverlay.makeGone()
        } else {
            binding!!.clDisconnectedOverlay.makeVisible()
            binding!!.llActionButtons.makeGone()
        }
    }

    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        // The feature key handler gets the key first, and only an unhandled key goes on to the
        // fallback handler; each handler is built with a new ButtonController.
        val handled = FeatureKeyHandler.create(ButtonController()).onKeyDown(keyCode, event)
        if (!handled) {
            return FallbackKeyHandlerProvider.create(ButtonController()).onKeyDown(keyCode, event)
        }
        return handled
    }

    /** This screen shows the video emergency, which the manager counts as the active kind. */
    override fun isEmergencyActive(): Boolean = true

    /**
     * This method and dismissEvent only log a warning; the event id is not used.
     */
    override fun acknowledgeEvent(eventId: Long) {
        CrashLog.warning(TAG, "updatePttTimeoutProgress not implemented")
    }

    override fun dismissEvent(eventId: Long) {
        CrashLog.warning(TAG, "setPttTimeoutProgressMax not implemented")
    }
}
