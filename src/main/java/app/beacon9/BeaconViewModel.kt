package app.beacon9

/** The beacon placement screen's view model, as the placement module registers it. */
typealias BeaconViewModel = com.norvivex.flex.features.beacon_placement.presentation.BeaconViewModel
