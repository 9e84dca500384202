package app.mapboxzones

/** The zones layer of the Mapbox engine. */
typealias MapboxZoneView = app.zone3.ElsaTix
