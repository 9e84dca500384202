package app.jaltevik.sync

import app.shortcut.ShortcutItem

internal class ItemOrderComparator : Comparator<ShortcutItem> {
    /**
     * Sorts ascending by order. compareValues places a null before any non-null value.
     */
    override fun compare(a: ShortcutItem, b: ShortcutItem): Int = compareValues(a.order, b.order)
}
