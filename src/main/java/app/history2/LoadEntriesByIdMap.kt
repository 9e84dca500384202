package app.history2

import com.norvivex.flex.features.history_list.dto.HistoryEntry

class LoadEntriesByIdMap(
    private val repository: HistoryRepository
) : (HashMap<Long, HistoryEntry>) -> mp.l_2<List<HistoryEntry>> {

  /**
   * The same idMap instance is shared with MapboxViewCallbacks for every emission of loadAll.
   */
  override fun invoke(idMap: HashMap<Long, HistoryEntry>): mp.l_2<List<HistoryEntry>> {
    return repository.source.loadAll()
        .flatMap(MapboxViewCallbacks(repository, idMap))
  }
}
