/*
 * Action that finds the first history row with the given journal id and user UID and passes its
 * row id to the database. It then logs whether that call returned true.
 */
package app.history2

import app.log.CrashLog
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import io.reactivex.functions.Action

class DeleteMissedEntryRunnable(
    private val owner: HistoryRepositoryImpl,
    private val forUserUID: String,
    private val journalId: Int
) : Action {

  override fun run() {
    owner.apply {
      // A blank UID does nothing, not even log.
      if (forUserUID.isNotBlank()) {
        var result = false
        val db = database
        if (db != null) {
          val builder = gr.StoreSession.Query(HistoryEntryDTO::class.java, db)
          builder.c = "journal_id = ? AND createdByUserUID = ?"
          builder.d = arrayOf(journalId.toString(), forUserUID)
          // first matching row, if any
          val entry: HistoryEntryDTO? = builder.a()
          val entryId = entry?._id
          if (entryId != null) {
            result = database!!.e(HistoryEntryDTO::class.java, entryId.toLong())
          }
        }
        // result stays false for a null database, no matching row, a null _id or a false return,
        // and every one of these cases logs the not-found message.
        if (result) {
          CrashLog.debug("f", "deleteMissedEntryByIdFromDB: deleted missed $journalId from DB")
        } else {
          CrashLog.debug("f", "deleteMissedEntryByIdFromDB: missed $journalId not found in DB")
        }
      }
    }
  }
}
