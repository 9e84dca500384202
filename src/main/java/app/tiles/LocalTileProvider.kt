package app.tiles

/** The osmdroid tile provider the map screen gives the local tiles: downloads them and keeps them in the tile cache. */
typealias LocalTileProvider = org.osmdroid.tileprovider.MapTileProviderBasic
