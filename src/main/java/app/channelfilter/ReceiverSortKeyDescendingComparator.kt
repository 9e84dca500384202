/*
 * Sorts by sortKey in descending order by comparing b's key against a's. Both elements must cast
 * to SelectionItem.
 */
package app.channelfilter

import app.receivers.SelectionItem

class ReceiverSortKeyDescendingComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val sortKey1 = (b as SelectionItem).sortKey
        val sortKey2 = (a as SelectionItem).sortKey
        return compareValues(sortKey1, sortKey2)
    }
}
