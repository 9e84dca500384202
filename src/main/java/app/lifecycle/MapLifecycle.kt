package app.lifecycle

/** The presenter view marker under the name the map's command interface imports. */
typealias MapLifecycle = app.map.MapLifecycle
