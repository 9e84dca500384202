package app.guardtourmap

/** The guard-tour feature under the name the map's point details resolve it by. */
typealias WelsaFenMapFeature = app.welsafen.WelsaFenFeature
