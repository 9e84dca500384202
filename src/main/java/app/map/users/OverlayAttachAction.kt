/*
 * Called with a Disposable, it logs and adds the drawer to its MapView's overlays; each call adds
 * it again.
 */
package app.map.users

import app.log.CrashLog
import io.reactivex.disposables.Disposable

class OverlayAttachAction(private val drawer: UsersDrawer) : (Disposable) -> Unit {

    override fun invoke(t: Disposable) {

        CrashLog.verbose("OsmUsersDrawer", "=>doOnSubscribe")

        drawer.mapView.overlays.add(drawer)
    }
}
