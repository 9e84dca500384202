package app.navigation

/** Navigation mode on the osmdroid engine: the camera follows the own location. */
typealias NavigationOverlay = map.location.LocationFollower
