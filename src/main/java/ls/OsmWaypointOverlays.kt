// osmdroid's marker as the osmdroid waypoint layer uses it.
package ls

/**
 * osmdroid's Marker under its minified members: e its info window, g its position,
 * h and i its anchor (u, v), q() whether its info window shows, n() closes it, u() shows it,
 * t() sets the icon.
 */
open class OsmMarker(mapView: org.osmdroid.views.MapView) : org.osmdroid.views.overlay.Marker(mapView) {
    var e: org.osmdroid.views.overlay.infowindow.InfoWindow?
        get() = infoWindow
        set(value) = setInfoWindow(value)
    var g: org.osmdroid.util.GeoPoint
        get() = position
        set(value) { position = value }
    var h: Float
        get() = mAnchorU
        set(value) { mAnchorU = value }
    var i: Float
        get() = mAnchorV
        set(value) { mAnchorV = value }

    fun q(): Boolean = isInfoWindowShown
    fun n() = closeInfoWindow()
    fun u() = showInfoWindow()
    fun t(icon: android.graphics.drawable.Drawable?) = setIcon(icon)
}
