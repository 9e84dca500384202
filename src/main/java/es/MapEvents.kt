package es

import org.osmdroid.events.MapEventsReceiver
import org.osmdroid.util.GeoPoint

/** osmdroid's MapEventsReceiver as the app implements it: b gets a confirmed single tap, a a long press (both consumed). */
interface MapEventsListener : MapEventsReceiver {
    fun b(point: js.OsmGeoPoint)

    fun a(point: js.OsmGeoPoint)

    override fun singleTapConfirmedHelper(p: GeoPoint): Boolean {
        b(js.OsmGeoPoint(p))
        return true
    }

    override fun longPressHelper(p: GeoPoint): Boolean {
        a(js.OsmGeoPoint(p))
        return true
    }
}
