/*
 * Shows the camera preview for an outgoing stream and lets the user turn the camera on or off,
 * switch between front and back cameras, and toggle the flash. All of this state lives in the
 * config of the shared VideoCapture component. Each button flips a flag on that config, passes the
 * same config back through setConfig, and redraws its icon from the result. onCreateView sets the
 * first icons from the current config. onResume attaches the preview, resumes streaming and takes
 * a full wake lock, and onPause stops capture and lets the lock go. A back key press asks the
 * activity-scoped view model to stop capture.
 */
package com.norvivex.flex.features.video_streams.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.PowerManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import app.debuglog.CaptureUsersUpdater
import app.debuglog.VideoStreamsViewModel
import app.log.AppLogger
import app.ptt5.MediaKeyDialogFragment
import app.streaming.VideoCapture
import app.ui.userlist.UserListPopup
import app.util.LiveDataExt
import com.norvivex.flex.ctech.R
import com.norvivex.flex.legacy.databinding.FragmentVideoStreamsCaptureBinding
import listeners2.FragmentClickListener
import listeners2.ObjectClickListener
import app.connection2.AppProvider

/**
 * Фрагмент трансляции: отображает превью камеры и кнопки управления.
 */
class VideoStreamsCaptureFragment : MediaKeyDialogFragment(), View.OnClickListener {

    /**
     * Looked up on first use, so AppProvider is not queried until onCreateView reads the config.
     */
    private val videoManagerLazy = lazy { AppProvider.getComponent(VideoCapture::class.java) }
    private val videoManager: VideoCapture get() = videoManagerLazy.value

    /**
     * Scoped to the activity, so other fragments of the same activity get this same
     * VideoStreamsViewModel instance; calling requireActivity before attach throws.
     */
    private val viewModelLazy = lazy { ViewModelProvider(requireActivity())[VideoStreamsViewModel::class.java] }
    val viewModel: VideoStreamsViewModel get() = viewModelLazy.value

    private var _binding: FragmentVideoStreamsCaptureBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView assigns _binding.
     */
    val binding get() = _binding!!
    /**
     * Replaced with a new lock on each onResume and released in onPause.
     */
    private var wakeLock: PowerManager.WakeLock? = null
    /**
     * Assigned in onCreateView; onDestroyView throws UninitializedPropertyAccessException if it
     * runs without that assignment.
     */
    lateinit var userListView: UserListPopup

    companion object {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLogger.verbose { "=>onCreateView" }
        // Casts the context to Activity, which throws ClassCastException for any other context;
        // keeps the screen on and shows the window over the lock screen.
        context?.apply {
            val window = (this as Activity).window
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }

        _binding = FragmentVideoStreamsCaptureBinding.inflate(inflater, container, false)
        binding.imageViewCameraState.setOnClickListener(this)
        binding.imageViewCameraState.setImageResource(
            if (videoManager.config.cameraOn) R.drawable.ic_ptv_cam_on else R.drawable.ic_ptv_camera_off
        )

        // Flash shows only with several cameras and the back one selected: singleCamera=false,
        // backCamera=true gives VISIBLE; singleCamera=true gives GONE whatever backCamera is.
        binding.imageViewFlashState.visibility =
            if (!videoManager.config.singleCamera && videoManager.config.backCamera) View.VISIBLE else View.GONE
        binding.imageViewFlashState.setOnClickListener(this)
        binding.imageViewFlashState.setImageResource(
            if (videoManager.config.flashOn) R.drawable.ic_ptv_flash_on else R.drawable.ic_ptv_flash_off
        )

        binding.imageViewChangeCameraState.visibility =
            if (videoManager.config.singleCamera) View.GONE else View.VISIBLE
        binding.imageViewChangeCameraState.setOnClickListener(this)

        binding.rlToolbar.setOnClickListener(FragmentClickListener(this, 3))

        userListView = UserListPopup(requireContext(), 1)
        binding.imageViewCollocutor.setOnClickListener(ObjectClickListener(this, 3))
        LiveDataExt.observe(this, viewModel.activeUsers, CaptureUsersUpdater(this))
        return binding.root
    }

    override fun onDestroyView() {
        // Frees the popup created in onCreateView before the base class tears the view down.
        userListView.release()
        super.onDestroyView()
        AppLogger.verbose { "<=onDestroyView" }
    }

    override fun onPause() {
        // Capture stops before the base onPause. The isHeld check avoids releasing a lock that is
        // not held, which throws; any other failure from release is swallowed so onPause still
        // completes.
        videoManager.stop()
        super.onPause()
        wakeLock?.let {
            try {
                if (it.isHeld) it.release()
            } catch (e: Exception) {
                // ошибка освобождения блокировки игнорируется
            }
        }
        AppLogger.verbose { "<=onPause" }
    }

    override fun onResume() {
        AppLogger.verbose { "=>onResume" }
        super.onResume()
        // The preview is reattached on each resume because onPause stopped the capture.
        videoManager.setPreview(binding.previewView, true)
        videoManager.resumeStreaming()
        // Null when there is no context or power service. ACQUIRE_CAUSES_WAKEUP turns the screen
        // on at acquire. The lock is taken with no timeout, so it stays held until onPause.
        wakeLock = (context?.getSystemService(Context.POWER_SERVICE) as? PowerManager)
            ?.run { newWakeLock(PowerManager.FULL_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "acme:VideoStreamsCaptureFragment") }
        wakeLock?.acquire()
    }

    override fun onClick(view: View?) {
        // Drops clicks that arrive after the view is gone, since every branch writes to binding.
        if (this.view == null) return
        if (view == null) return
        AppLogger.verbose { "=>action onClick id=${view.id}" }
        when (view.id) {
            R.id.imageViewCameraState -> {
                AppLogger.verbose { "camera state clicked" }
                // The config object is changed in place and then passed back to setConfig, so the
                // icon below reflects the value just stored.
                videoManager.config.cameraOn = !videoManager.config.cameraOn
                videoManager.setConfig(videoManager.config)
                binding.imageViewCameraState.setImageResource(
                    if (videoManager.config.cameraOn) R.drawable.ic_ptv_cam_on else R.drawable.ic_ptv_camera_off
                )
            }
            R.id.imageViewChangeCameraState -> {
                AppLogger.verbose { "change camera clicked" }
                videoManager.config.backCamera = !videoManager.config.backCamera
                // Flash survives only on the back camera: backCamera=true, flashOn=true becomes
                // backCamera=false, flashOn=false; going from front to back keeps the current
                // flashOn.
                videoManager.config.flashOn = videoManager.config.backCamera && videoManager.config.flashOn
                videoManager.setConfig(videoManager.config)
                binding.imageViewFlashState.visibility =
                    if (videoManager.config.backCamera) View.VISIBLE else View.GONE
                binding.imageViewFlashState.setImageResource(
                    if (videoManager.config.flashOn) R.drawable.ic_ptv_flash_on else R.drawable.ic_ptv_flash_off
                )
            }
            R.id.imageViewFlashState -> {
                AppLogger.verbose { "flash state clicked" }
                videoManager.config.flashOn = !videoManager.config.flashOn
                videoManager.setConfig(videoManager.config)
                binding.imageViewFlashState.setImageResource(
                    if (videoManager.config.flashOn) R.drawable.ic_ptv_flash_on else R.drawable.ic_ptv_flash_off
                )
            }
        }
        AppLogger.verbose { "<=action onClick id=${view.id}" }
    }

    override fun handleMediaKey(keyCode: Int, event: KeyEvent): Boolean {
        AppLogger.verbose { "=>handleKeyDown $keyCode $event" }
        // Only the key-down of BACK stops capture; the base class result is returned for every
        // key, so this fragment never consumes the event itself.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            viewModel.stopCapture()
        }
        return super.handleMediaKey(keyCode, event)
    }
}
