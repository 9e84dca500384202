package app.osmpoints

/** The marked-location layer of the osmdroid engine. */
typealias OsmLocationMarkerLayer = app.map.LocationMarkerLayer
