/*
 * Releases the PTT request unless the activity's last touch event is still a press, treats a
 * missing event as released, then logs the touch-up.
 */
package ptv.call.session

import android.view.MotionEvent
import app.log.AppLogger
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

class TouchUpCheck(private val activity: TTPtvActivity) : Runnable {
    override fun run() {
        val ev = activity.lastTouchEvent
        if (ev == null || ev.action != MotionEvent.ACTION_DOWN) {
            activity.audioController.requestPtt(false, 0)
            AppLogger.verbose(TouchUpLog)
        }
    }
}
