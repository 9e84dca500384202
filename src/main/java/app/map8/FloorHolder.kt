/*
 * Pairs a map view with floor plan data, which starts null.
 */
package app.map8

import app.floorplan.FloorPlansHolder
import com.mapbox.mapboxsdk.maps.MapView

class FloorHolder(val mapView: MapView) {
    var floorData: FloorPlansHolder? = null
}
