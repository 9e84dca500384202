package app.history2

import app.log.AppLogger
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState

class ToLoadingStateLambda(
    private val fromCache: Boolean
) : (List<HistoryEntry>) -> mp.f_2<ResultState<List<HistoryEntry>>> {
    /**
     * Without fromCache, the Loading state carries an empty list; the given items are only logged.
     */
    override fun invoke(it: List<HistoryEntry>): mp.f_2<ResultState<List<HistoryEntry>>> {
        AppLogger.warning(LogCachedItemsLambda(it))
        return when {
            !fromCache -> mp.f_2.just(ResultState.Loading(emptyList<HistoryEntry>()))
            else -> mp.f_2.just(ResultState.Loading(it))
        }
    }
}
