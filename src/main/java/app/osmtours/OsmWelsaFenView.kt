package app.osmtours

/** The guard-tour layer of the osmdroid engine. */
typealias OsmWelsaFenView = app.map3.WelsaFenMapOverlay
