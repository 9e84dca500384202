package handler

/** A feature's home-screen tile (what ShortcutItemProvider.item gives) under the name StatusFeature returns it by. */
typealias FeatureHandler = app.tiles.TileSpec
