package ns

import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.infowindow.InfoWindow

/** An open osmdroid info window: d is the item it shows, a() closes it. */
class OpenInfoWindow(private val window: InfoWindow) {
    val d: Any? get() = window.relatedObject

    fun a() = window.close()

    companion object {
        /** The info windows open on [mapView]. */
        @JvmStatic
        fun c(mapView: MapView): List<OpenInfoWindow> = InfoWindow.getOpenedInfoWindowsOn(mapView).map(::OpenInfoWindow)
    }
}
