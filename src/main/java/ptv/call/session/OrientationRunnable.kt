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
        val videoStateMachine = TTPtvActivity.callManagerOf(activity)
        // Only PTT state for this activity's own call manager changes the orientation; other
        // states are just logged.
        if (state.id == videoStateMachine.id()) {
            if (state.isEnabled) {
                // Saved so restoreOrientation can return to it once the state is disabled.
                holder.setSavedOrientation(activity.resources.configuration.orientation)
                // Locks the current axis but lets the sensor flip it, so landscape may turn to
                // reverse landscape.
                val orientation = if (holder.getSavedOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
                activity.setRequestedOrientation(orientation)
            } else {
                holder.restoreOrientation()
            }
        }
        AppLogger.verbose(OrientationListener.PttStateLog(holder, state))
    }
}
