package app.mapboxusers

/** The users layer of the Mapbox engine. */
typealias MapboxUserMarkers = app.map.user.UserMarkerLayer
