/*
 * Ignores its Boolean argument, logs, then invalidates the drawer's MapView so it repaints.
 */
package app.map.users

import app.log.CrashLog

class InvalidateAction(private val drawer: UsersDrawer) : (Boolean) -> Unit {
    override fun invoke(t: Boolean) {

        CrashLog.verbose("OsmUsersDrawer", "invalidate")

        drawer.mapView.invalidate()
    }
}
