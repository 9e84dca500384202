/*
 * Orders contacts for display: non-null users come before null ones, favourites before
 * non-favourites, favourites whose channel is pinned before other favourites, and remaining ties
 * go by rank or name in the direction the sort order selects.
 */
package app.contacts

import app.model.User2
import app.settings.AppPreferences

internal class ContactComparator(
    private val owner: UserManagerImpl,
    private val sortType: AppPreferences.SortOrder
) : Comparator<User2?> {

    override fun compare(u1: User2?, u2: User2?): Int {
        // Null users sort after all others; two null users are equal.
        var result: Int = if (u1 == null) (if (u2 == null) 0 else 1) else -1
        if (u1 != null && u2 != null) {
            // Arguments are swapped so true sorts first, since false < true for Boolean; e.g. u1
            // favourite and u2 not gives false compareTo true = -1, putting u1 ahead.
            result = u2.favorite compareTo u1.favorite
            if (result == 0) {
                // A pinned channel only counts for favourites, and a null channel counts as
                // unpinned.
                val f1: Boolean = u1.favorite && (u1.channel?.pinned == true)
                val f2: Boolean = u2.favorite && (u2.channel?.pinned == true)
                result = f2 compareTo f1
                if (result == 0) {
                    result =
                        when (sortType) {
                            AppPreferences.SortOrder.INDEX_ASC -> u1.rank compareTo u2.rank
                            AppPreferences.SortOrder.INDEX_DESC -> u2.rank compareTo u1.rank
                            AppPreferences.SortOrder.AZ_ASC -> u1.name compareTo u2.name
                            AppPreferences.SortOrder.AZ_DESC -> u2.name compareTo u1.name
                        }
                }
            }
        }
        return result
    }
}
