package app.map2

import android.location.Location
import org.osmdroid.util.GeoPoint

/** A point on the osmdroid map, in degrees. */
class LatLonPoint(latitude: Double, longitude: Double) : GeoPoint(latitude, longitude) {
    constructor(location: Location) : this(location.latitude, location.longitude)
}
