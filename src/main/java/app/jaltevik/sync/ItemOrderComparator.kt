package app.jaltevik.sync

import app.shortcuts.ShortcutItem

internal class ItemOrderComparator : Comparator<ShortcutItem> {
    /**
     * Sorts ascending by the tiles' position.
     */
    override fun compare(a: ShortcutItem, b: ShortcutItem): Int = compareValues(a.position, b.position)
}
