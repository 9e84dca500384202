/*
 * Holds a map click's coordinates, level name and beacon id.
 */
package app.beacon3

data class BeaconMapClickResult(
        val latitude: Double = Double.MIN_VALUE,
        val longitude: Double = Double.MIN_VALUE,
        val levelName: String = "",
        val beaconId: String = ""
)
