package app.beacon.ui

/** The beacon placement screen's view model, under the name its fragment imports. */
typealias BeaconViewModel = com.norvivex.flex.features.beacon_placement.presentation.BeaconViewModel
