package app.tracking

/** The users layer of a map engine, under the name the map presenter uses. */
typealias UserMarkers = TrackingView
