/*
 * Applies a PTT state change to the screen orientation. A requested state pins the current
 * landscape or portrait sense, while any other state has the listener restore the orientation.
 * Each run ends by logging the listener and the state.
 */
package ptv.call.session

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import app.log.AppLogger
import app.ptt.PttState
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity.OrientationListener

class OrientationRunnable(
    private val state: PttState,
    private val activity: TTPtvActivity,
    private val holder: OrientationListener
) : Runnable {
    override fun run() {
        val videoStateMachine = activity.audioController
        // Only the PTT engine's current state changes the orientation; other states are just
        // logged. The own PTT request locks it.
        if (state === videoStateMachine.state) {
            if (state.requested) {
                // The orientation is saved on the listener before it is pinned:
                // ORIENTATION_LANDSCAPE maps to SENSOR_LANDSCAPE, and any other value, including
                // undefined, maps to SENSOR_PORTRAIT.
                holder.savedOrientation = activity.resources.configuration.orientation
                val orientation = if (holder.savedOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
                activity.setRequestedOrientation(orientation)
            } else {
                holder.restoreOrientation()
            }
        }
        AppLogger.verbose(PttStateLog(holder, state))
    }
}
