/*
 * Seven status values for a beacon on the placement screen.
 */
package app.beacons.placement

enum class BeaconStatus {
    SELECTED,
    CHANGED,
    MAINTENANCE,
    LOW_BATTERY,
    PLACED,
    NOT_PLACED,
    NOT_DEPLOYED
}
