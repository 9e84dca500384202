package app.listing

import ta.SelectionItem

/**
 * Arguments are swapped in compareValues, so the highest index (id) comes first.
 */
internal class SortByIndexDescending : Comparator<SelectionItem> {
  override fun compare(o: SelectionItem, o1: SelectionItem): Int = compareValues(o1.id, o.id)
}
