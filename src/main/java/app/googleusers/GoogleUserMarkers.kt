package app.googleusers

import app.model.User2
import app.tracking.TrackingView
import app.tracking.UserTrackingPresenter.PositionStatus
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/**
 * Users on Google Maps: one marker per user with a known location, titled with the name; a
 * hidden position or a removed user takes the marker off. A tapped marker selects its user.
 */
class GoogleUserMarkers(private val mapView: MapView) : TrackingView {
    private val markers = HashMap<Int, Marker>()
    private var map: GoogleMap? = null
    private var selectionListener: TrackingView.TrackingSelectionCallback? = null
    private var offline = false

    init {
        mapView.getMapAsync { googleMap ->
            map = googleMap
            googleMap.setOnMarkerClickListener { marker ->
                val userId = marker.tag as? Int ?: return@setOnMarkerClickListener false
                selectionListener?.onMarkerSelected(userId)
                true
            }
            googleMap.setOnMapClickListener { selectionListener?.onSelectionCleared() }
        }
    }

    override fun showUserStatus(user: User2, positionStatus: PositionStatus) {
        val googleMap = map ?: return
        val location = user.location
        if (location == null || positionStatus == PositionStatus.Hidden) {
            markers.remove(user.id)?.remove()
            return
        }
        val position = LatLng(location.latitude, location.longitude)
        val marker = markers[user.id]
        if (marker != null) {
            marker.position = position
            marker.alpha = if (positionStatus == PositionStatus.LastKnown || offline) 0.5f else 1f
        } else {
            googleMap.addMarker(MarkerOptions().position(position).title(user.name))?.let {
                it.tag = user.id
                markers[user.id] = it
            }
        }
    }

    override fun showUserRoute(user: User2, positionStatus: PositionStatus) = showUserStatus(user, positionStatus)

    override fun setOfflineMode(offLine: Boolean) {
        offline = offLine
    }

    override fun onUserSelected(selectedUser: User2) {
        markers.remove(selectedUser.id)?.remove()
    }

    override fun setSelectionListener(callback: TrackingView.TrackingSelectionCallback?) {
        selectionListener = callback
    }
}
