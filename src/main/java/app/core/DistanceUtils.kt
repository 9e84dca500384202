/*
 * Computes the great-circle distance in meters between two LatLng2 points, on a sphere of radius
 * 6371009 m.
 */
package app.core

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

class DistanceUtils {
    companion object HaversineCalculator {
        private const val earthRadius = 6371009.0

        /** Great-circle distance in meters between two points (haversine formula). */
        fun distance(latLng1: LatLng2, latLng2: LatLng2): Double {
            val latRad1 = Math.toRadians(latLng1.latitude)
            val lonRad1 = Math.toRadians(latLng1.longitude)
            val latRad2 = Math.toRadians(latLng2.latitude)
            val lonRad2 = Math.toRadians(latLng2.longitude)
            val latDiff = latRad1 - latRad2
            val lonDiff = lonRad1 - lonRad2
            val sinLatDiff = sin(latDiff * 0.5)
            val sinLonDiff = sin(lonDiff * 0.5)
            // a is the haversine term sin²(Δlat/2) + cos lat1·cos lat2·sin²(Δlon/2), and the
            // central angle is 2·asin(√a). Example: points one degree of latitude apart on one
            // meridian give 0.0174533 rad × 6371009 ≈ 111195 m.
            val a = cos(latRad2) * (cos(latRad1) * (sinLonDiff * sinLonDiff)) + sinLatDiff * sinLatDiff
            return asin(sqrt(a)) * 2 * earthRadius
        }
    }
}
