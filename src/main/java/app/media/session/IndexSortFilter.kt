/*
 * Predicate that is true for every sort order except INDEX_ASC, which alone yields false.
 */
package app.media.session

import app.settings.AppPreferences.SortOrder

object IndexSortFilter : (SortOrder) -> Boolean {
    override operator fun invoke(sortOrder: SortOrder): Boolean {
        return sortOrder != SortOrder.INDEX_ASC
    }
}
