package app.mapview

/** A map layer that filters its content by the floor filter. */
typealias LevelFilterTarget = app.map7.MapStateListener
