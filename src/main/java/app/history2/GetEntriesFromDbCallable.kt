/*
 * Reads one page of a user's history entries from the owner's database and returns them as a new
 * list. It sets the user filter, the limit, an offset above zero and the created_at desc ordering
 * on a single query. It then passes the cursor and the result list to CursorToEntriesLambda
 * through CursorUtils.useCursor.
 */
package app.history2

import android.database.Cursor
import app.database.CursorUtils
import app.log.CrashLog
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import java.util.concurrent.Callable

class GetEntriesFromDbCallable(private val owner: HistoryRepositoryImpl, private val forUserUID: String, private val limit: Int,
    private val offset: Int) : Callable<ArrayList<HistoryEntry>> {

  override fun call(): ArrayList<HistoryEntry> {
    val list = ArrayList<HistoryEntry>()
    val database = owner.database
    var cursor: Cursor? = null
    var builder: gr.StoreSession.Query<HistoryEntryDTO>? = null

    // selection and its arguments
    fun gr.StoreSession.Query<HistoryEntryDTO>.addWhere() {
      val where = "createdByUserUID = ?"
      this.c = where
      this.d = arrayOf(forUserUID)
    }

    // order by
    fun gr.StoreSession.Query<HistoryEntryDTO>.addOrdering() {
      val ordering = "created_at desc"
      this.e = ordering
    }

    // With a null database no query is built and limit is never checked, so an empty list is
    // returned even for limit 0.
    if (database != null) {
      builder = gr.StoreSession.Query(HistoryEntryDTO::class.java, database)
      builder.addWhere()
      // With a database present, limit 0 or below throws IllegalArgumentException before any query
      // runs.
      if (limit < 1) {
        throw IllegalArgumentException("Limit must be greater or equal to 1")
      }
      // limit
      builder.f = limit.toString()
    }
    // An offset of 0 or below is left unset rather than rejected, so offsets 0 and -3 behave the
    // same.
    if (offset >= 1 && builder != null) {
      if (offset < 1) {
        throw IllegalArgumentException("Offset must be greater or equal to 1")
      }
      // offset
      builder.g = offset.toString()
    }

    // The ordering is added last, just before the cursor is taken, so the query already carries
    // the filter, limit and any offset.
    if (builder != null) {
      builder.addOrdering()
      cursor = builder.c().a
    }
    if (cursor != null) {
      CursorUtils.useCursor(cursor, CursorToEntriesLambda(cursor, list))
    }

    // The logged size counts whatever CursorToEntriesLambda added, or 0 when no cursor was
    // obtained.
    CrashLog.debug("f", "getEntriesFromDB: got ${list.size} entries for forUserUID = $forUserUID")
    return list
  }
}
