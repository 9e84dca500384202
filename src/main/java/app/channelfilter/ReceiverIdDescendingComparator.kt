/*
 * Sorts by id in descending order: it swaps the two elements before calling compareValues, and
 * both must be SelectionItem.
 */
package app.channelfilter

import app.receivers.SelectionItem

class ReceiverIdDescendingComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val id1 = (b as SelectionItem).id
        val id2 = (a as SelectionItem).id
        return compareValues(id1, id2)
    }
}
