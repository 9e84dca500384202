package map.presenter

import app.model.User
import app.tour.map.MapPresenter
import map.location.LocationFollower

class MapState(mapPresenter: MapPresenter, val currentUser: User) {
    /**
     * Must be assigned before its first read, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mapView: LocationFollower
}
