package js

import org.osmdroid.util.GeoPoint

/** osmdroid's GeoPoint with its latitude as b and its longitude as a. */
open class OsmGeoPoint(latitude: Double, longitude: Double, altitude: Double = 0.0) : GeoPoint(latitude, longitude, altitude) {
    constructor(point: GeoPoint) : this(point.latitude, point.longitude)
    constructor(location: android.location.Location) : this(location.latitude, location.longitude)

    val b: Double get() = latitude
    val a: Double get() = longitude
}
