package app.beacon2

/** The beacon placement screen's "no beacon", under the name these files use. */
typealias PlacementConstants = app.placement.PlacementConstants
