package app.mapbox

/** The marked-location layer of the Mapbox engine. */
typealias MapboxLocationMarkerLayer = app.map8.LocationMarkerLayer
