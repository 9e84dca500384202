package beacon.placement

/** The beacon placement screen as this package's map callbacks and dispatchers name it. */
typealias BeaconPlacementFragment = app.beacons.placement.BeaconPlacementFragment
