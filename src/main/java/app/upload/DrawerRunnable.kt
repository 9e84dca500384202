/*
 * Action whose kind picks its target: 0 posts "Config uploaded" to a view model's log, and any
 * other kind removes a users drawer from its map overlays and logs that.
 */
package app.upload

import actions.Action
import app.log.CrashLog
import app.map.users.UsersDrawer

class DrawerRunnable(private val target: Any, private val kind: Int) : Action {
    override fun run() {
        when (kind) {
            0 -> (target as UserConfigViewModel).logLiveData.postValue("Config uploaded")
            else -> {
                val drawer = target as UsersDrawer
                UsersDrawer.DEFAULT_ANCHOR
                drawer.mapView.overlays.remove(drawer)
                CrashLog.verbose("OsmUsersDrawer", "<=doFinally")
            }
        }
    }
}
