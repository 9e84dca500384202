/*
 * Orders rows by ascending SelectionItem id; any other element type throws ClassCastException.
 */
package app.listing

import app.listing.model.SelectionItem

class ItemComparator<T> : Comparator<T>
{
    override fun compare(first: T, second: T): Int = compareValues((first as SelectionItem).id, (second as SelectionItem).id)
}
