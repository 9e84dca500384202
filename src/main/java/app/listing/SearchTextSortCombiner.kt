/*
 * Joins the search text and sort order into one pair, and logs the filter lazily on each call.
 */
package app.listing

import app.log.AppLogger
import app.settings.AppPreferences.SortOrder

internal object SearchTextSortCombiner : Function2<String, SortOrder, Pair<String, SortOrder>> {
  override fun invoke(
    searchText: String,
    sort: SortOrder
  ): Pair<String, SortOrder> {
    AppLogger.verbose(FilterInitLogger(searchText, sort))
    return Pair(searchText, sort)
  }
}
