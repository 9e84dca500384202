package mappresenter

import android.location.Location
import app.map7.MapActions
import app.statusmessages.Components
import features.FeatureComponent
import mapdi.MapComponent

// Commands of the map menu, run on the map screen through the presenter's view events.

/** Centres the map on the own position, with its floor. */
object ShowMyLocationCommand : (MapActions) -> Unit {
    override fun invoke(view: MapActions) {
        Components.get(FeatureComponent::class.java)?.getComponent(MapComponent::class.java)?.presenter()?.centerCurrentUser()
    }
}

/** Centres the map on the object the screen was opened for (a marker, an emergency), with its floor. */
class ShowObjectCommand(private val location: Location, private val presenter: MapPresenter) : (MapActions) -> Unit {
    override fun invoke(view: MapActions) {
        view.setCurrentLocation(location)
        presenter.applyFloor(view, location)
    }
}

/** Saves a snapshot of the map. */
object SnapshotCommand : (MapActions) -> Unit {
    override fun invoke(view: MapActions) = view.takeSnapshot()
}

/** Tells the map screen that the compass mode setting changed (the compass button follows it). */
class CompassModeChangedCommand(private val presenter: MapPresenter) : (MapActions) -> Unit {
    override fun invoke(view: MapActions) {
        view.setCompassEnabled(presenter.settings.isCompassMode())
    }
}

/** Tells the map screen that the grid setting changed (the grid button shows it as activated). */
class GridModeChangedCommand(private val presenter: MapPresenter) : (MapActions) -> Unit {
    override fun invoke(view: MapActions) {
        view.setMyLocationEnabled(presenter.settings.isGridMode())
    }
}
