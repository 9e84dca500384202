/*
 * Routes a click by type. 0 disposes the CallRequestView's wheelSubscription, which stops the
 * wheel before its completion action can fire. Any other value dispatches ResetHandler to a
 * WaypointCreateFragment's presenterHolder. target is cast unchecked.
 */
package app.callrequest3

import android.view.View
import app.log.AppLogger
import app.waypoint.WaypointCreateFragment

class ClickDispatcher(
    private val target: Any,
    private val type: Int // 0 = tile progress click, otherwise waypoint reset
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val view = target as CallRequestView
                AppLogger.verbose { "onTileProgressClick" }
                view.wheelSubscription?.dispose()
            }
            else -> {
                val fragment = target as WaypointCreateFragment
                fragment.presenterHolder.dispatch(WaypointCreateFragment.ResetHandler)
            }
        }
    }
}
