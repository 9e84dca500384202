package app.map2

import org.osmdroid.util.GeoPoint

/** A point on the osmdroid map, in degrees. */
class LatLonPoint(latitude: Double, longitude: Double) : GeoPoint(latitude, longitude)
