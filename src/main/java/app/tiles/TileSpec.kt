/*
 * Base for shortcut items that build their own view group and supply a title, both needing a
 * Context.
 */
package app.tiles

import android.content.Context
import android.view.ViewGroup
import shortcuts.ShortcutItem

abstract class TileSpec(id: Int = 0, index: Int = 0) : ShortcutItem(id, index) {
    abstract fun createView(context: Context): ViewGroup
    abstract fun title(context: Context): String
}
