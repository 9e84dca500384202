/*
 * Shows a live preview from a USB camera on a SurfaceView and hands a JPEG-style byte array back
 * to the calling activity. onCreate sizes the surface to 4:3 and registers the surface callback.
 * surfaceCreated opens the camera through CameraState, picks a preview size and starts the
 * preview, while onPause/onResume and surfaceDestroyed/onDestroy stop or release it. The
 * initialized and previewing flags keep opening and preview starting from repeating. A result with
 * request code 8080 either finishes with the image under "data" or recreates the activity, and
 * failures finish with RESULT_CANCELED and an "errorMsg" extra.
 */
package com.norvivex.flex.common.camera

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Point
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.ViewGroup
import app.connection2.AppProvider
import app.feature.FeatureHelper
import app.features2.FeatureManager
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.startup2.ActionClickListener2
import app.startup2.BaseFlexActivity
import app.startup2.ClickRouter
import ap.CameraController
import camera.capture.PictureCallbackImpl
import camera.capture.StartCameraLog
import camera.capture.SuccessLog
import com.norvivex.flex.legacy.databinding.ActivityTakePictureUsbCameraBinding
import java.util.concurrent.atomic.AtomicBoolean
import li.CameraInfo

/**
 * This Activity is responsible for taking a photo from a USB camera.
 */
class TakePictureFromUsbCamera : BaseFlexActivity() {
    private lateinit var binding: ActivityTakePictureUsbCameraBinding
    private var surfaceHolder: SurfaceHolder? = null
    private val cameraState = CameraState()
    /**
     * Set by the first surfaceCreated and cleared only by releaseCamera, so a second
     * surfaceCreated without a release in between finishes the activity with an error.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Tracks whether startPreview has been issued, so the repeated calls from onResume,
     * surfaceChanged and the open callback start the preview at most once.
     */
    private var previewing = false
    private val eventHandler = PictureCallbackImpl(this)
    val cameraHelper: CameraState get() = cameraState
    val jpegCallback: PictureCallbackImpl get() = eventHandler

    private fun startPreview() {
        AppLogger.warning { "startPreview" }
        try {
            // Does nothing until the camera is open, so an onResume that runs before
            // surfaceCreated is a no-op and the open callback starts the preview later.
            if (!previewing && cameraState.opened) {
                if (cameraState.opened) {
                    cameraState.controller?.startPreview()
                }
                previewing = true
            }
        } catch (e: Exception) {
            // previewing is assigned after the controller call, so if startPreview throws, the
            // flag stays false and a later call can retry.
            SilentCrashHandler(e)
        }
    }

    private fun stopPreview() {
        AppLogger.warning { "stopPreview" }
        try {
            if (previewing) {
                if (cameraState.opened) {
                    cameraState.controller?.stopPreview()
                }
                // Cleared even when the camera is already closed, so a reopened camera can be
                // previewed again.
                previewing = false
            }
        } catch (e: Exception) {
            SilentCrashHandler(e)
        }
    }

    /**
     * Stops the preview first, then closes under the same cameraState lock that openCamera takes,
     * then re-arms initialized so the next surfaceCreated may open the camera again.
     */
    fun releaseCamera() {
        stopPreview()
        synchronized(cameraState) {
            if (cameraState.opened) {
                cameraState.controller?.close()
                cameraState.controller = null
                cameraState.opened = false
            }
        }
        initialized.set(false)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.warning { "onCreate" }
        try {
            super.onCreate(savedInstanceState)
            binding = ActivityTakePictureUsbCameraBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Sizing happens before the surface callback is attached, so the surface is created
            // with the 4:3 layout.
            adjustPreviewAspectRatio()

            surfaceHolder = binding.surfaceView.holder
            surfaceHolder?.addCallback(surfaceCallback)

            binding.cancelButton.setOnClickListener(ClickRouter(this, 1))
            binding.okButton.setOnClickListener(ActionClickListener2(this, 1))
        } catch (e: Exception) {
            SilentCrashHandler(e)
        }
    }

    public override fun onDestroy() {
        AppLogger.warning { "onDestroy" }
        // Calling this after surfaceDestroyed has already released is harmless: previewing and
        // opened are false, so nothing is closed twice.
        releaseCamera()
        super.onDestroy()
    }

    public override fun onPause() {
        AppLogger.warning { "onPause" }
        stopPreview()
        super.onPause()
    }

    @SuppressLint("CheckResult")
    public override fun onResume() {
        AppLogger.warning { "onResume" }
        super.onResume()
        startPreview()
    }

    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)

            AppLogger.warning {
                "onActivityResult: requestCode: $requestCode, resultCode: $resultCode"
            }

            // Other request codes are only logged.
            if (requestCode == 8080) {
                if (resultCode == RESULT_OK) {
                    val modifiedImage = data?.getByteArrayExtra("data")

                    // A missing or empty image is treated like a cancel, and recreate restarts the
                    // activity so the camera is opened again on the new surface.
                    if (modifiedImage == null || modifiedImage.isEmpty()) {
                        // això es equivalent a cancelar
                        recreate()
                        return
                    }

                    AppLogger.warning(SuccessLog(modifiedImage))
                    val intent = Intent()
                    intent.putExtra("data", modifiedImage)
                    setResult(RESULT_OK, intent)
                    finish()
                } else {
                    // això es equivalent a cancelar
                    recreate()
                }
            }
        } catch (e: Exception) {
            SilentCrashHandler(e)
        }
    }

    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            AppLogger.warning { "surfaceCreated" }
            val surfaceWidth = holder.surfaceFrame.width()
            synchronized(this@TakePictureFromUsbCamera) {
                AppLogger.warning(StartCameraLog(surfaceWidth))
                // Returns Unit from the synchronized block after finishing, yet
                // holder.setKeepScreenOn(true) below still runs.
                if (initialized.get()) return@synchronized finishWithError(Exception("Unable to start camera: not initialized"))
                else initialized.set(true)

                // First, create and prepare camera
                cameraState.openCamera { cameraReady ->
                    if (cameraReady) {
                        // If device have camera, start preview
                        cameraState.setPreferredPreviewSize(surfaceWidth, surfaceHolder)
                        startPreview()
                    } else {
                        finishWithError(Exception("Unable to start camera: can't open"))
                    }
                }
            }
            // Paired with setKeepScreenOn(false) in surfaceDestroyed.
            holder.setKeepScreenOn(true)
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
            AppLogger.warning { "surfaceChanged: format: $format, w: $w, h: $h" }
            // The new w and h are not used to size the preview and only trigger a retry of
            // startPreview.
            startPreview()
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            AppLogger.warning { "surfaceDestroyed" }
            holder.setKeepScreenOn(false)
            if (cameraState.opened) {
                releaseCamera()
            }
        }
    }

    /**
     * The exception message becomes the "errorMsg" extra returned with RESULT_CANCELED.
     */
    fun finishWithError(e: Exception) {
        AppLogger.warning { "onError: ${e.message}" }
        val intent = Intent()
        intent.putExtra("errorMsg", e.message)
        setResult(RESULT_CANCELED, intent)
        finish()
    }

    /**
     * Sets a 4:3 aspect ratio for the preview surface view, fitted to the display size.
     */
    private fun adjustPreviewAspectRatio() {
        val size = Point()
        windowManager.defaultDisplay.getSize(size)
        val params = binding.surfaceView.layoutParams
        // Portrait 1080x1920 gives 1080 by 1080/4*3 = 810, and landscape 1920x1080 gives 1080/3*4
        // = 1440 by 1080. Dividing before multiplying truncates, so a width of 1082 also gives
        // 810.
        if (size.y >= size.x) {
            params.width = size.x
            params.height = size.x / 4 * 3
        } else {
            params.width = size.y / 3 * 4
            params.height = size.y
        }
        AppLogger.warning {
            "setPreviewAspectRatio: size.x = " + size.x + " size.y = " + size.y +
                    " params.width = " + params.width + " params.height = " + params.height
        }
        binding.surfaceView.layoutParams = params
        binding.surfaceView.requestLayout()
    }

    /**
     * Holds the controller and the opened flag that the activity reads, and both are changed under
     * this object's lock.
     */
    class CameraState {
        var controller: CameraController? = null
        val camera: CameraController? get() = controller
        var opened = false

        /**
         * Reports false when the feature is absent or when the connector is not connected. prepare
         * is called only on a connected controller, right before onResult(true).
         */
        fun openCamera(onResult: (succe: Boolean) -> Unit) = synchronized(this) {
            if (AppProvider.app!![FeatureManager::class.java].hasFeature(CameraInfo::class.java) == true) {
                FeatureHelper(CameraInfo::class.java).whenEnabled {
                    controller = it.connectorListener
                    // A null controller counts as not connected.
                    opened = controller?.isConnected() ?: false
                    if (opened) {
                        controller?.prepare()
                        onResult(true)
                    } else {
                        onResult(false)
                    }
                }
            } else {
                onResult(false)
            }
        }

        fun setPreferredPreviewSize(surfaceWidth: Int, surfaceHolder: SurfaceHolder?) {
            // Only the surface width decides the size: up to 640 keeps 640x480, 641–720 gives
            // 720x480, and anything wider gives 1280x720.
            var cameraWidth = 640
            var cameraHeight = 480
            val displayWidth = surfaceWidth

            if (cameraWidth < displayWidth) {
                if (displayWidth <= 720) cameraWidth = 720
                else {
                    cameraWidth = 1280
                    cameraHeight = 720
                }
            }
            // Nothing is applied to a closed camera.
            if (opened) {
                controller?.setPreviewSize(cameraWidth, cameraHeight)
                controller?.setPreviewSurface(surfaceHolder?.surface)
            }
        }
    }

    companion object {
        const val NO_RESULT = 0
    }

    /**
     * Function object that builds the text "PictureCallback error: " plus the message only when it
     * is invoked, so the string is made only if the logger asks for it.
     */
    class PictureErrorLog(private val e: Exception): () -> Any {
        override fun invoke(): Any {
            return "PictureCallback error: ${e.message}"
        }
    }
}
