package map.presenter

import app.model.User
import app.tour.map.MapPresenter
import map.location.LocationFollower

class MapState(mapPresenter: MapPresenter, val currentUser: User) {
    /** Navigation of the osmdroid engine; null on the other engines. */
    var mapView: LocationFollower? = null
}
