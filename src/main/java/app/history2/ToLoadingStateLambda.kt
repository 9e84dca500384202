/*
 * Logs the given entries at warning level through a message supplier, then emits a single Loading
 * state. That state carries the entries when fromCache is true and an empty list otherwise.
 */
package app.history2

import app.log.AppLogger
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState
import io.reactivex.Flowable

class ToLoadingStateLambda(
    private val fromCache: Boolean
) : (List<HistoryEntry>) -> Flowable<ResultState<List<HistoryEntry>>> {
    override fun invoke(it: List<HistoryEntry>): Flowable<ResultState<List<HistoryEntry>>> {
        AppLogger.warning(LogCachedItemsLambda(it))
        return when {
            !fromCache -> Flowable.just(ResultState.Loading(emptyList<HistoryEntry>()))
            else -> Flowable.just(ResultState.Loading(it))
        }
    }
}
