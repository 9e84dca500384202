package app.tour.map

import app.map7.MapActions
import app.map7.MapScreenView

/** Calterix indoor positioning switched on or off: the map screen rebuilds its engine if needed. */
internal class CalterixStatusChangeAction(private val enabled: Boolean) : (MapActions) -> Unit {
    override fun invoke(view: MapActions) {
        (view as? MapScreenView)?.setNightMode(enabled)
    }
}
