package app.tour.map

/** The guard-tour tracker (a repository's tracker), under the name the map's key mappers return. */
typealias Key = app.call.state.WelsaFenPresenter
