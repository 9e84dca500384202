package app.waypoint

import android.location.Location
import app.core.Presenter
import app.emergency9.EmergencyApi
import app.map7.BaseMapController
import app.tour.map.MapPresenter
import app.zone.Waypoint
import app.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.ConcurrentHashMap

class WaypointPresenter(
    val presenter: MapPresenter,
    val gatewayHelper: EmergencyApi
) : Presenter {

    var view: MapView2? = null
    var isActive = false
    /** Set while the map is in navigation mode. */
    var navigationMode = false
    var locationFixed = false
    var waypointsById = ConcurrentHashMap<Int, Waypoint>()

    val viewActions = PublishSubject.create<(WaypointView) -> Unit>()
    val store = WaypointStore()
    val disposables = CompositeDisposable()

    override fun emitView(view: Any) {
        disposables.clear()
        (this.view as? BaseMapController)?.run {
            refreshSubscription?.dispose()
            disposables.clear()
        }
    }

    fun setLocation(location: Location) {
        // Once locationFixed is set, later fixes are ignored. Until then, each fix overwrites the
        // newest waypoint and redraws.
        if (!locationFixed) {
            store.waypoints[store.lastIndex()].location = location
            presenter.booleanEvents.onNext(true)
            updateView()
        }
    }

    fun updateView() {
        // A PublishSubject drops this action if no WaypointView is subscribed at that moment.
        viewActions.onNext { it.updateWaypoints(store) }
        view?.showRoute(store.toRoute())
    }

    /** Shows the waypoints being edited in a form that comes up. */
    fun attachView(view: WaypointView) = view.updateWaypoints(store)

    /** Sends the edited waypoint to the server. */
    fun handleSave() = CreateWaypointsAction(this).invoke()

    /** Gives the edited waypoint the chosen colour, then sends it to the server. */
    fun handleColorEdit(color: Int) {
        store.waypoints[store.lastIndex()].color = color
        handleSave()
    }

}
