/*
 * Reads the rows of a cursor and keeps only the entries not found among them. It passes those to
 * the repository's database and skips the call when none are new.
 */
package app.history2

import android.database.Cursor
import app.log.CrashLog
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO

class PutNewEntriesLambda(
    private val entries: MutableList<HistoryEntryDTO>,
    private val repository: HistoryRepositoryImpl
) : (Cursor) -> Unit {
    override fun invoke(it: Cursor) {
        val existsEntries: MutableList<HistoryEntryDTO> =
            gr.CursorRows<HistoryEntryDTO>(
                it, HistoryRepositoryImpl.databaseLazy.value.b(HistoryEntryDTO::class.java)
            ).d(false)
        // Matching relies on HistoryEntryDTO equality; duplicates within entries itself are kept.
        val newEntries = entries.filter { n -> !existsEntries.contains(n) }

        if (newEntries.isNotEmpty()) {
            repository.database?.h(newEntries)
        }
        CrashLog.debug("f", "putEntriesToDB: put ${newEntries.size} new entries to DB")
    }
}
