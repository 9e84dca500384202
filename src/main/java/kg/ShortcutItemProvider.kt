package kg

import app.feature.MenuHost
import app.tiles.TileSpec

/**
 * A feature that shows itself as one home-screen tile.
 */
interface ShortcutItemProvider : MenuHost {
    val item: TileSpec
}
