package app.googleusers

/** The users layer of the Google Maps engine. */
typealias GoogleUserMarkers = app.logging.reporting.UserMarkerLayer
