package app.beacon2

/** The beacon placement screen's action, written as app.placement.BeaconPlacementAction. */
typealias BeaconPlacementAction = app.placement.BeaconPlacementAction
