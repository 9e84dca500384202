/*
 * Supplies a log line listing the given entries, built only when invoked.
 */
package app.history2

import com.norvivex.flex.features.history_list.dto.HistoryEntry

class LogCachedItemsLambda(private val cachedItems: List<HistoryEntry>) : () -> String {
    override fun invoke(): String = "getItems: cachedItems: $cachedItems"
}
