/*
 * Sorts elements by id in ascending order using compareValues, after casting both elements to
 * SelectionItem.
 */
package app.channelfilter

import app.receivers.SelectionItem

class ReceiverIdComparator<T> : Comparator<T?> {
    override fun compare(a: T?, b: T?): Int {
        val id1 = (a as SelectionItem).id
        val id2 = (b as SelectionItem).id
        return compareValues(id1, id2)
    }
}
