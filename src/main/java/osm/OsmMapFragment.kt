package osm

/** The osmdroid map engine, under the name the map screen uses. */
typealias OsmMapFragment = app.map.MapFragment
