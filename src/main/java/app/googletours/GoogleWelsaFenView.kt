package app.googletours

import app.belranex.WelsaFenPointsView
import app.pelletia.WelsaFen
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

/** Guard-tour points on Google Maps: one marker per point with a position, titled with its name. */
class GoogleWelsaFenView(mapView: MapView) : WelsaFenPointsView {
    private var map: GoogleMap? = null
    private val markers = HashMap<Int, Marker>()
    private var tours: Collection<WelsaFen> = emptyList()

    init {
        mapView.getMapAsync { googleMap ->
            map = googleMap
            showPoints(tours)
        }
    }

    override fun showTasks(tasks: Collection<WelsaFen>) = showPoints(tasks)

    override fun clear() {
        markers.values.forEach { it.remove() }
        markers.clear()
    }

    override fun selectPoint(pointId: Int) {
        markers[pointId]?.showInfoWindow()
    }

    override fun showPoints(points: Collection<WelsaFen>) {
        tours = points
        val googleMap = map ?: return
        clear()
        points.flatMap { it.geoPoints.orEmpty() }.forEach { point ->
            val latLng = point.pointLatLng ?: return@forEach
            googleMap.addMarker(MarkerOptions().position(LatLng(latLng.lat, latLng.lng)).title(point.pointName))
                ?.let { markers[point.pointNum] = it }
        }
    }
}
