package app.beacon.placement

/** The stored maintenance filter statuses (app.beacons.placement.BeaconStatus), under the name the filter dialog uses. */
typealias PlacementStatus = app.beacons.placement.BeaconStatus
