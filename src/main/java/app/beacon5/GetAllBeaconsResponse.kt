/*
 * Holds the listed beacons; the list stays null when none are given.
 */
package app.beacon5

data class GetAllBeaconsResponse(
    val beacons: List<FixedBeaconDto>? = null
)
