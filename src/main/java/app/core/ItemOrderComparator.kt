package app.core

import app.feature.MenuEntry

/**
 * Comparator for [MenuEntry] items used to determine menu display order.
 *
 * Items registered in [ItemPriorities] are compared by their registered priority,
 * all other items by their own [MenuEntry.order] value.
 */
object ItemOrderComparator : Comparator<MenuEntry> {

    /**
     * Compares two [MenuEntry] items by their computed priority.
     * Items with a lower priority value are considered less than items with a higher one.
     *
     * @param o1 The first entry to compare.
     * @param o2 The second entry to compare.
     * @return A negative integer, zero, or a positive integer if [o1] precedes, equals,
     *   or follows [o2] in the desired order.
     */
    override fun compare(o1: MenuEntry, o2: MenuEntry): Int =
        ItemPriorities.priorityOf(o1) - ItemPriorities.priorityOf(o2)
}
