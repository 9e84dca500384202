package app.googlepoints

import android.location.Location
import app.map7.LocationMarkerHandler
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** The marked location (a coordinate from a message, an emergency) on Google Maps: one marker. */
class GoogleLocationMarkerLayer(mapView: MapView) : LocationMarkerHandler {
    private var map: GoogleMap? = null
    private var marker: Marker? = null
    private var pending: Location? = null

    init {
        mapView.getMapAsync { googleMap ->
            map = googleMap
            pending?.let { draw(it) }
        }
    }

    override fun showLocationMarker(location: Location, iconRes: Int) {
        pending = location
        draw(location)
    }

    private fun draw(location: Location) {
        val googleMap = map ?: return
        marker?.remove()
        marker = googleMap.addMarker(
            MarkerOptions().position(LatLng(location.latitude, location.longitude)).title(location.provider)
        )
    }

    override fun clearLocationMarker() {
        pending = null
        marker?.remove()
        marker = null
    }
}
