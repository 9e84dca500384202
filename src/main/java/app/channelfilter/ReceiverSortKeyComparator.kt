/*
 * Sorts by sortKey in ascending order. Both elements are cast to SelectionItem, so any element of
 * another type fails the cast.
 */
package app.channelfilter

import app.receivers.SelectionItem

class ReceiverSortKeyComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val sortKey1 = (a as SelectionItem).sortKey
        val sortKey2 = (b as SelectionItem).sortKey
        return compareValues(sortKey1, sortKey2)
    }
}
