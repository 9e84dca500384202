/*
 * Action that calls the owner's database with the HistoryEntryDTO class and a createdByUserUID
 * filter, then logs the count it gets back.
 */
package app.history2

import app.log.CrashLog
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import io.reactivex.functions.Action

class DeleteEntriesForUserRunnable(private val owner: HistoryRepositoryImpl, private val forUserUID: String) : Action {

  override fun run() {
    owner.apply {
      // A blank UID skips both the call and the log; a null database logs a count of 0.
      if (forUserUID.isNotBlank()) {
        val delCount = database?.d(HistoryEntryDTO::class.java, "createdByUserUID = ?", forUserUID) ?: 0
        CrashLog.debug("f", "deleteMissedEntryByIdFromDB: deleted $delCount from DB")
      }
    }
  }
}
