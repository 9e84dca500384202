package app.beacon.usecase

/** A fixed beacon as the beacon use cases hand it on (the repository's own type). */
typealias FixedBeaconWrapper = app.beacon.FixedBeacon
