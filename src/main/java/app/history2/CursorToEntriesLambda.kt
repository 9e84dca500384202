/*
 * Copies the rows of a cursor into a caller-owned list, turning each HistoryEntryDTO row into a
 * HistoryEntry.
 */
package app.history2

import android.database.Cursor
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO

class CursorToEntriesLambda(
    private val cursor: Cursor,
    private val entriesToAdd: MutableList<HistoryEntry>
) : (Cursor) -> Unit {
    override fun invoke(it: Cursor) {
        val converter = HistoryRepositoryImpl.databaseLazy.value.b(HistoryEntryDTO::class.java)
        // iterate from the cursor's current position
        val position = if (cursor.position > -1) cursor.position else -1
        // Moving to -1 places the cursor before its first row.
        cursor.moveToPosition(position)
        val iterator = gr.CursorRows.RowIterator<HistoryEntryDTO>(cursor, converter)
        while (iterator.hasNext()) {
            // Entries are only appended and the list is never cleared, so repeated calls add to
            // whatever entriesToAdd already holds.
            entriesToAdd.add(HistoryEntryDTO.fromDto(iterator.next()))
        }
    }
}
