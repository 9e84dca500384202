package typeface

import app.map2.MapTileIndex

/** The app's typefaces (loaded at start into MapTileIndex) under the name the task dialogs read them by. */
object Typefaces {
    val primary get() = MapTileIndex.primaryTypeface
}
