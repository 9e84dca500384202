/*
 * Contract for history storage keyed by a type id string. Reads return Observables of HistoryEntry
 * lists, optionally paged by limit and offset, while saves, removals, state changes and deletions
 * return Completables.
 */
package app.history3

import com.norvivex.flex.features.history_list.dto.HistoryEntry
import mp.Completable
import io.reactivex.Observable

interface HistoryRepository {
    fun loadHistory(typeId: String): Observable<List<HistoryEntry>>
    fun loadHistoryPage(typeId: String, limit: Int, offset: Int): Observable<List<HistoryEntry>>
    fun removeEntries(entries: List<HistoryEntry>): Completable
    fun saveEntries(entries: List<HistoryEntry>): Completable
    fun setEntryState(typeId: String, state: Int): Completable
    fun deleteHistory(typeId: String): Completable
}
