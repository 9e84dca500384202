package app.history3

import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState
import io.reactivex.Flowable

interface HistoryCache {
    /**
     * Return type is nullable, so callers must handle null.
     */
    fun observeHistory(reverse: Boolean, start: Int, length: Int): Flowable<ResultState<List<HistoryEntry>>>?
    fun replaceAll(entries: List<HistoryEntry>)
    fun setPageSize(size: Int)
    /** Deletes the user's recalled missed call entry with this id from the store. */
    fun selectChannel(entryId: Int)
}
