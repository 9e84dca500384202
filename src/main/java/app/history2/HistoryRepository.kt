package app.history2

import app.connection2.AppProvider
import app.config.PreferenceStore
import app.feature.FeatureHelper
import app.missedcalls.notifications.CallState
import app.model.Channel2
import app.runtime2.RecorderService
import app.runtime2.TaskExecutor
import com.norvivex.flex.features.history_list.dto.HistoryEntry
import com.norvivex.flex.features.history_list.repository.model.ResultState
import io.reactivex.Flowable
import io.reactivex.Observable
import java.io.File
import java.util.Date

/**
 * The history list of the selected user: pages read from the local store, entries merged from the
 * journal and the recorder's calls (HistoryDelegate) saved back to it, and the recordings cached as
 * files "norvivex_history_<callId>" under cacheDir.
 */
class HistoryRepository(
    selectedUserId: Int,
    selectedUserName: String,
    executor: TaskExecutor?,
    private val db: app.history3.HistoryRepository,
    val uajFeatureHelper: FeatureHelper<CallState>,
    private var pageSize: Int,
    storageDir: String,
    tempUserId: String,
    private val loadChannel: (Int) -> Channel2?
) : app.history3.HistoryCache {

    val currentUserId: Int = selectedUserId
    val currentUserName: String = selectedUserName

    /**
     * The uid that the stored entries of this user are kept under. HistoryFeature hands the
     * server's host label as storageDir and its cache directory as tempUserId, the directory the
     * list's adapter looks for downloaded recordings in.
     */
    val title: String = storageDir
    val cacheDir: String = tempUserId
    val recorderApi: RecorderService? = executor

    private val settings: PreferenceStore? by lazy { AppProvider.getComponent(PreferenceStore::class.java) }
    val recorderUrl: String get() = settings?.getString("recorder_server", "") ?: ""
    val accessToken: String get() = settings?.getString("recorder_key", "") ?: ""

    /**
     * The recorder that holds the recordings of the merged calls.
     */
    val ownerId: String get() = recorderUrl

    val store = Store()
    val source = Source()

    inner class Store {
        fun save(entries: List<HistoryEntry>) = db.saveEntries(entries)
    }

    inner class Source {
        fun loadAll() = db.loadHistory(title)
    }

    fun isCached(entry: HistoryEntry): Boolean {
        val callId = entry.playable?.callId ?: return false
        return cacheDir.isNotEmpty() && File(cacheDir, "norvivex_history_$callId").length() > 0
    }

    /**
     * Entries of a channel that is no longer in the channel list are left out.
     */
    fun shouldSkip(entry: HistoryEntry): Boolean {
        val channelId = entry.playable?.channelId ?: return false
        return loadChannel(channelId) == null
    }

    /**
     * Emits the stored page as loading, then the same page as the result. With reverse the whole
     * list is read again from the first entry; otherwise the page after the length entries shown.
     */
    override fun observeHistory(reverse: Boolean, start: Int, length: Int): Flowable<ResultState<List<HistoryEntry>>> {
        val offset = if (reverse) 0 else length
        val limit = if (start > 0) start else pageSize
        return db.loadHistoryPage(title, limit, offset)
            .take(1)
            .flatMap { page ->
                Observable.just<ResultState<List<HistoryEntry>>>(ResultState.Loading(page), ResultState.Success(page))
            }
            .onErrorReturn { ResultState.Error(it, emptyList()) }
            .toFlowable(io.reactivex.BackpressureStrategy.LATEST)
    }

    /**
     * Removes the given entries from the store.
     */
    override fun replaceAll(entries: List<HistoryEntry>) {
        db.removeEntries(entries).subscribe({}, { app.log.SilentCrashHandler(it) })
    }

    override fun setPageSize(size: Int) {
        pageSize = size
    }

    override fun selectChannel(entryId: Int) {
        db.setEntryState(title, entryId).subscribe({}, { app.log.SilentCrashHandler(it) })
    }

    enum class Label { MISSED_CALL }

    companion object {
        /**
         * Stands in for a missing time; entries carrying it are never merged.
         */
        val fallbackDate = Date(0)
        val defaultDate = fallbackDate
        val DEFAULT_DATE = fallbackDate
        val labels = Label.MISSED_CALL
    }
}
