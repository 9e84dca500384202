package app.placement

import app.beacon.FixedBeacon

/** The beacon placement screen's "no beacon": nothing selected (EMPTY), or a selection that is not valid. */
object PlacementConstants {
    val EMPTY_BEACON = FixedBeacon("", 0, FixedBeacon.UNKNOWN_POSITION)
    val EMPTY = EMPTY_BEACON
    val INVALID_BEACON = FixedBeacon("", -1, FixedBeacon.UNKNOWN_POSITION)
}
