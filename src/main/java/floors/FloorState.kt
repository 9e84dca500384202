package floors

/** The floor filter of the map screen under the name it uses. */
typealias FloorState = app.floorplan.map.LevelFilter
