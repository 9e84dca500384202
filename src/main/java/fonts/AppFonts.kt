package fonts

/** The app's typefaces (set at start) under the name the user list reads them by. */
typealias AppFonts = app.map2.MapTileIndex
