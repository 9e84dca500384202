package app.map.users

import app.log.CrashLog
import app.disposables.b_2

class OverlayAttachAction(private val drawer: UsersDrawer) : (b_2) -> Unit {

    override fun invoke(t: b_2) {

        // Runs on subscription, so the overlay joins the map only once subscribed.
        CrashLog.verbose("OsmUsersDrawer", "=>doOnSubscribe")

        drawer.mapView.overlays.add(drawer)
    }
}
