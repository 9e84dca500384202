/*
 * Action that converts the given history entries to DTOs. It queries rows whose created_at is at
 * or after the newest given entry's time. It hands that cursor, the DTO list and the owner to
 * PutNewEntriesLambda through CursorUtils.useCursor.
 */
package app.history2

import android.database.Cursor
import app.database.CursorUtils
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import io.reactivex.functions.Action

class SaveEntriesRunnable(
    private val owner: HistoryRepositoryImpl,
    private val entries: List<HistoryEntry>
) : Action {

  override fun run() {
    owner.apply {
      if (entries.isNotEmpty()) {
        // Example: entries created at 1000 and 3000 ms give 3000, so the query argument is "3000";
        // a null createdAt on the chosen entry gives 0.
        val combinedNewestCreatedAt = entries.maxByOrNull { it.createdAt }?.createdAt?.time ?: 0L
        val dtoList = mutableListOf<HistoryEntryDTO>().also { list ->
          entries.forEach { entry ->
            val dto = HistoryEntryDTO.toDto(entry)
            list.add(dto)
          }
        }

        var cursor: Cursor? = null
        val db = database
        // A null database, like an empty entry list, skips both the query and the lambda.
        if (db != null) {
          val builder = gr.StoreSession.Query(HistoryEntryDTO::class.java, db)
          builder.c = "created_at >= ?"
          builder.d = arrayOf(combinedNewestCreatedAt.toString())
          cursor = builder.c().a
        }
        if (cursor != null) {
          CursorUtils.useCursor(cursor, PutNewEntriesLambda(dtoList, owner))
        }
      }
    }
  }
}
