package zone

/**
 * A zone placed around one beacon: the beacon's id, the zone's name (its channel's) and the
 * drawing options the placement gives it.
 */
data class Big5ZoneDef(val beaconId: String, val name: String, val options: Any?)
