/*
 * Runs one of two deferred jobs chosen by kind: 0 refreshes the activity's video-enabled state,
 * and any other value stops the camera session's preview.
 */
package ptv.call.session

import app.log.TagLogger
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import li.CameraInfo as UsbCameraFeature

class DeferredRunnable(
    private val kind: Int,
    private val target: Any?
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> (target as TTPtvActivity).updateVideoEnabled()
            else -> {
                val session = target as UsbCameraFeature.CameraSession
                // The lock keeps the opened and previewing checks together with the flag reset,
                // and previewing is cleared even when no preview was stopped.
                synchronized(session.lock) {
                    if (session.isOpened && session.isPreviewing) {
                        session.camera?.stopPreview()
                    }
                    session.isPreviewing = false
                    TagLogger.info("UsbCameraFeature", "<=cameraStopPreview")
                }
            }
        }
    }
}
