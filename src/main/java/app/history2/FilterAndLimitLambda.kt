/*
 * Picks at most limit random entries among those repository.isCached rejects. The input order is
 * lost, and a negative limit makes take throw.
 */
package app.history2

import com.norvivex.flex.features.history_list.dto.HistoryEntry

class FilterAndLimitLambda(
    private val limit: Int,
    private val repository: RecordingsRepository
) : (List<HistoryEntry>) -> List<HistoryEntry> {
    override fun invoke(it: List<HistoryEntry>): List<HistoryEntry> {
        return it
                .filterNot { repository.isCached(it) }
                .shuffled()
                .take(limit)
    }
}
