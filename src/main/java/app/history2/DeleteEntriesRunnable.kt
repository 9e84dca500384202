/*
 * Action that looks up each given history entry by its journal id and user UID. It hands every
 * match's row id to the database and logs how many of those calls returned true.
 */
package app.history2

import app.log.CrashLog
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import io.reactivex.functions.Action

class DeleteEntriesRunnable(private val owner: HistoryRepositoryImpl,
    private val entries: List<HistoryEntry>) : Action {

  override fun run() {
    owner.apply {
      if (entries.isNotEmpty()) {
        // Only the first entry's createdByUserUID is used for every lookup, so an entry from
        // another user matches only if that journal id also exists for this user.
        val forUserUID = entries[0].createdByUserUID
        var delCount = 0
        entries.forEach {
          val id = it.journalId

          val db = database
          // With a null database every entry is skipped and the log reports 0; an empty list logs
          // nothing.
          if (db != null) {
            val builder = gr.StoreSession.Query(HistoryEntryDTO::class.java, db)
            builder.c = "journal_id = ? AND createdByUserUID = ?"
            builder.d = arrayOf(id.toString(), forUserUID)
            val entry: HistoryEntryDTO? = builder.a()
            val entryId = entry?._id
            if (entryId != null) {
              if (database!!.e(HistoryEntryDTO::class.java, entryId.toLong())) {
                delCount++
              }
            }
          }
        }
        CrashLog.debug("f", "deleteEntriesFromDB: deleted $delCount entries from DB")
      }
    }
  }
}
