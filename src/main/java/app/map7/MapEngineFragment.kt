package app.map7

/** A map engine's fragment, under the name the map screen uses. */
typealias MapEngineFragment = MapPresenter
