package app.osmusers

import app.map.users.UsersDrawer

/** Takes the users overlay off the osmdroid map when its redraw stream ends. */
class OverlayDetachAction(private val drawer: UsersDrawer) : io.reactivex.functions.Action {
    override fun run() {
        drawer.mapView.overlays.remove(drawer)
        drawer.mapView.invalidate()
    }
}

/** Redraw errors are reported, not thrown. */
object RedrawErrorLogger : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        app.log.SilentCrashHandler(e)
    }
}
