/*
 * Deferred log message: the text "init filter ", then the search text, a space and the sort order,
 * built only when invoked.
 */
package app.listing

import app.settings.AppPreferences.SortOrder
import unnamed.LogBuilder

internal class FilterInitLogger(
  private val searchText: String,
  private val sort: SortOrder?
) : Function0<Any> {
  override fun invoke(): Any =
      LogBuilder.newBuilder("init filter ").append(searchText).append(' ').append(sort).toString()
}
