package ns

import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

/** An open osmdroid info window under its minified name: d is the item it shows, a() closes it. */
class c_2(private val window: InfoWindow) {
    val d: Any? get() = window.relatedObject

    fun a() = window.close()

    companion object {
        /** The info windows open on [mapView]. */
        @JvmStatic
        fun c(mapView: MapView): List<c_2> = InfoWindow.getOpenedInfoWindowsOn(mapView).map(::c_2)
    }
}
