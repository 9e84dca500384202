package placement

/** The beacon placement screen (deployers and maintainers; the role comes in its arguments), under the name the placement feature opens. */
typealias BeaconPlacementFragment = app.beacons.placement.BeaconPlacementFragment
