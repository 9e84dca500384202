/*
 * Implements the HistoryRepository operations over a nullable store session. Each operation is
 * wrapped as an RxJava Observable or Completable subscribed on kq.RxJavaSchedulers.c, so the work
 * runs at subscription rather than at call time. Writes and deletes hand their work to objects
 * holding this repository, and reads go through queryEntriesFromDb or GetEntriesFromDbCallable.
 * Each overridden method logs through CrashLog before building its stream. The shared databaseLazy
 * mapping is also read by CursorToEntriesLambda and PutNewEntriesLambda.
 */
package app.history2

import app.history3.HistoryRepository
import app.log.CrashLog
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.internal.operators.completable.CompletableError
import io.reactivex.internal.operators.completable.CompletableFromAction

class HistoryRepositoryImpl(val database: gr.StoreSession?) : HistoryRepository {
    companion object {
        /**
         * Evaluated once on first access under Kotlin's default synchronized lazy, then shared by
         * every instance.
         */
        val databaseLazy: Lazy<gr.StoreMapping> = lazy { gr.AppStoreMapping.a }
    }

    /**
     * The query runs on each subscription, on the scheduler given to subscribeOn, not on the
     * thread calling loadHistory. A failing query is delivered as an error on the stream.
     */
    override fun loadHistory(forUserUID: String): Observable<List<HistoryEntry>> {
        CrashLog.debug("f", "getLatestEntry: forUserUID = $forUserUID")

        // The try only guards assembling the Observable; no query runs inside it.
        return try {
            Observable
                .fromCallable<List<HistoryEntry>> { queryEntriesFromDb(forUserUID) }
                .subscribeOn(kq.RxJavaSchedulers.c)
        } catch (e: Exception) {
            Observable.error(e)
        }
    }

    override fun loadHistoryPage(
        forUserUID: String,
        limit: Int,
        offset: Int
    ): Observable<List<HistoryEntry>> {
        CrashLog.debug(
            "f",
            "getEntries: forUserUID: = $forUserUID, limit = $limit, offset = $offset"
        )

        // As in loadHistory, the query is not run here. It is handed over inside a
        // GetEntriesFromDbCallable, and there is no local try/catch.
        return Observable
            .fromCallable<List<HistoryEntry>>(GetEntriesFromDbCallable(this, forUserUID, limit, offset))
            .subscribeOn(kq.RxJavaSchedulers.c)
    }

    override fun saveEntries(entries: List<HistoryEntry>): Completable {
        CrashLog.debug("f", "putEntries: ${entries.size} entries")

        // Nothing is written until something subscribes, and the same holds for the delete methods
        // below.
        return try {
            Completable
                .fromAction(SaveEntriesRunnable(this, entries))
                .subscribeOn(kq.RxJavaSchedulers.c)
        } catch (e: Exception) {
            Completable.error(e)
        }
    }

    override fun removeEntries(entries: List<HistoryEntry>): Completable {
        CrashLog.debug("f", "deleteEntries: ${entries.size} entries")

        return try {
            val deleteEntriesRunnable = DeleteEntriesRunnable(this, entries)
            // Uses the RxJava operator classes directly rather than Completable.fromAction and
            // Completable.error.
            CompletableFromAction(deleteEntriesRunnable)
                .subscribeOn(kq.RxJavaSchedulers.c)
        } catch (e: Exception) {
            CompletableError(e)
        }
    }

    override fun setEntryState(forUserUID: String, entry: Int): Completable {
        CrashLog.debug("f", "deleteMissedEntryById: forUserUID: $forUserUID, entry: $entry")

        return try {
            Completable
                .fromAction(
                    DeleteMissedEntryRunnable(this, forUserUID, entry)
                )
                .subscribeOn(kq.RxJavaSchedulers.c)
        } catch (e: Exception) {
            Completable.error(e)
        }
    }

    override fun deleteHistory(forUserUID: String): Completable {
        CrashLog.debug("f", "deleteEntriesForUserId: forUserUID: $forUserUID")

        return try {
            Completable.fromAction(DeleteEntriesForUserRunnable(this, forUserUID))
                .subscribeOn(kq.RxJavaSchedulers.c)
        } catch (e: Exception) {
            Completable.error(e)
        }
    }

    /**
     * Each query block can add at most one entry, so the list holds zero to two entries: a journal
     * match first, then a playable match. A null database skips both blocks and returns an empty
     * list.
     */
    fun queryEntriesFromDb(userUid: String): List<HistoryEntry> {
        val result = mutableListOf<HistoryEntry>()

        database?.let { h ->
            val uaQueryBuilder = gr.StoreSession.Query<HistoryEntryDTO>(
                HistoryEntryDTO::class.java, h
            )
            uaQueryBuilder.c =
                "journal_id IS NOT NULL AND createdByUserUID = ?"
            uaQueryBuilder.d = arrayOf(userUid)
            uaQueryBuilder.e = "created_at desc"
            uaQueryBuilder.a()
                ?.let { result.add(HistoryEntryDTO.fromDto(it)) }
        }


        // A row with both journal_id and playable set can match both queries and be added twice.
        database?.let { h ->
            val uaQueryBuilder = gr.StoreSession.Query<HistoryEntryDTO>(
                HistoryEntryDTO::class.java, h
            )
            uaQueryBuilder.c = "playable IS NOT NULL AND createdByUserUID = ?"
            uaQueryBuilder.d = arrayOf(userUid)
            uaQueryBuilder.e = "created_at desc"
            uaQueryBuilder.a()
                ?.let { result.add(HistoryEntryDTO.fromDto(it)) }
        }

        // Each entry with a journalId adds ", uajItem createdAt = " plus its createdAt, and each
        // entry with a playable adds ", call createdAt = " plus its createdAt. An entry with both
        // fields adds both fragments.
        val resultString = result.fold("") { acc, entry ->
            var addin = ""
            entry.journalId?.let { addin += (", uajItem createdAt = ${entry.createdAt}") }
            entry.playable?.let { addin += (", call createdAt = ${entry.createdAt}") }

            acc + addin
        }
        // An empty suffix, which is what an empty result gives, appends " not found".
        CrashLog.debug("f", "getLatestEntryFromDB: forUserUID = $userUid" + resultString +
                if (resultString.isEmpty()) " not found" else "")

        return result
    }
}
