package com.norvivex.flex.features.beacon_placement.domain.model

/** A beacon's maintenance status (its label and marker colour), under the name the maintenance views use. */
typealias BeaconStatus = app.beacon.BeaconStatus
