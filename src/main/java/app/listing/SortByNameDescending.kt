/*
 * Orders selection items by name in reverse, so null names come last.
 */
package app.listing

import ta.SelectionItem

internal class SortByNameDescending : Comparator<SelectionItem> {
  override fun compare(o: SelectionItem, o1: SelectionItem): Int = compareValues(o1.name, o.name)
}
