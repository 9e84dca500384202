/*
 * Accepts every sort order except INDEX_ASC, for use as a filter.
 */
package app.noop

import app.settings.AppPreferences.SortOrder

object IsNotIndexAscFilter : (SortOrder) -> Boolean {
    override fun invoke(sortOrder: SortOrder): Boolean = sortOrder != SortOrder.INDEX_ASC
}
