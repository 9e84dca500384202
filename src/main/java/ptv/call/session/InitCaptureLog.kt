/*
 * Builds a log line from the activity's back-camera flag and camera count plus the given flag,
 * reading the activity only when invoked.
 */
package ptv.call.session

import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

class InitCaptureLog(
    private val activity: TTPtvActivity,
    private val useCamera: Boolean
) : () -> String {
    override fun invoke(): String {
        return "initCapture cameraBack=" + activity.isBackCamera +
                " use=" + useCamera +
                " feature=" + activity.cameraCount
    }
}
