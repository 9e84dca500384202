/*
 * Orders selection items by name from A to Z, with null names first.
 */
package app.listing

import ta.SelectionItem

internal class SortByNameAscending : Comparator<SelectionItem> {
  override fun compare(o: SelectionItem, o1: SelectionItem): Int = compareValues(o.name, o1.name)
}
