/*
 * Runnable that turns one capture state into activity updates and at most one info log line. On
 * ERROR it hands a CallCloseAction to the activity's features. On SURFACE_CREATED it sets
 * isSurfaceCreated and refreshes the capture view. SURFACE_DESTROYED clears the flag.
 */
package videocall

import com.norvivex.flex.features.video_call_norvivex.norvivex_video.TTVideoActivity
import com.norvivex.libcapture.NorvivexCapture.CaptureState
import app.log.CrashLog

class CaptureStatusHandler(
    private val status: CaptureState?,
    private val activity: TTVideoActivity
) : Runnable {

    override fun run() {
        // A null status, or any state not listed, yields a null message, so nothing is logged.
        val message = when (status) {
            CaptureState.CLOSED -> "Closed"
            CaptureState.STARTED -> "Started"
            CaptureState.STOPPED -> "Stopped"
            CaptureState.OPENED -> "Opened"
            CaptureState.ERROR -> {
                // The stream status is read before the close action is handed over, so the log
                // shows the status as it was when the error arrived.
                val error = "Error=${activity.binding.norvivexCapture.streamStatus}"
                activity.features.whenEnabled(CallCloseAction(activity))
                error
            }
            CaptureState.SURFACE_CREATED -> {
                activity.isSurfaceCreated = true
                activity.updateCaptureView()
                "Camera surface created surfaceView="
            }
            CaptureState.SURFACE_DESTROYED -> {
                // Read before clearing, so a second destroy with no create between them neither
                // disables video again nor logs.
                val wasCreated = activity.isSurfaceCreated
                activity.isSurfaceCreated = false
                if (wasCreated) {
                    activity.features.whenEnabled(CallDisableAction(activity))
                    "Camera surface destroyed"
                } else null
            }
            else -> null
        }

        if (message != null) {
            CrashLog.info("TTVideoActivity", "=Status handleMessage str=$message")
        }
    }
}
