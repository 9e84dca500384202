package app.osmzones

/** Zones on the osmdroid map, under the name MapPresenter builds them by. */
typealias OsmZoneView = elsatix.ElsaTixManager
