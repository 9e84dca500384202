/*
 * Holds a latitude and longitude; INVALID sets both to -1.0.
 */
package app.positioning

data class GpsPosition(
    val latitude: Double,
    val longitude: Double) {

    companion object {
        val INVALID = GpsPosition(-1.0,-1.0)
    }
}
