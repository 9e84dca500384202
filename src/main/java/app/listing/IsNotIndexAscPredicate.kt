/*
 * Predicate that is true for every sort order except INDEX_ASC, compared by identity.
 */
package app.listing

import app.settings.AppPreferences.SortOrder

internal object IsNotIndexAscPredicate : Function1<SortOrder, Boolean> {
  override fun invoke(it: SortOrder): Boolean = it !== SortOrder.INDEX_ASC
}
