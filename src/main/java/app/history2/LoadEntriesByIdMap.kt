/*
 * Given a map of entries keyed by id, loads everything from the repository's source. It then
 * flat-maps each emission through MapboxViewCallbacks built with the repository and that map.
 */
package app.history2

import com.norvivex.flex.features.history_list.dto.HistoryEntry
import io.reactivex.Observable

class LoadEntriesByIdMap(
    private val repository: HistoryRepository
) : (HashMap<Long, HistoryEntry>) -> Observable<List<HistoryEntry>> {

  override fun invoke(idMap: HashMap<Long, HistoryEntry>): Observable<List<HistoryEntry>> {
    return repository.source.loadAll()
        .flatMap(MapboxViewCallbacks(repository, idMap))
  }
}
