/*
 * Immutable latitude and longitude pair with value equality.
 */
package app.core

class LatLng2(val latitude: Double, val longitude: Double) {
    override fun toString(): String {
        return "PolyUtilsLatLng(latitude=$latitude, longitude=$longitude)"
    }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LatLng2) return false

        // Double.compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This matches
        // Double.hashCode, so equal points hash alike.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false

        return true
    }


    override fun hashCode(): Int {
        var result = latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }
}
