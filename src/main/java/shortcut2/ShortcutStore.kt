package shortcut2

import app.log.AppLogger
import app.sync.UserSettingsLookup
import com.norvivex.flex.service.managers.store.model.ShortcutSelector
import database.DatabaseHelper
import stream.EventStream
import io.reactivex.Observable
import shortcut.ShortcutItem
import store.DatabaseProvider
import unnamed.LogBuilder

class ShortcutStore(
        private val storeManager: DatabaseProvider,
        private val getCurrentUserUuidUseCase: UserSettingsLookup
) : ShortcutRepository2 {

    private val shortcutSubject = EventStream<ShortcutItem>()
    /**
     * observe() hands this out typed only as Observable.
     */
    private val shortcutObservable = shortcutSubject as Observable<ShortcutItem>

    override fun applySelector(titleRes: Int, shortcutItem: ShortcutItem): ShortcutItem {
        val selector = findSelector(titleRes)
        // Without a stored selector the item resets to not shortlisted at position 0.
        shortcutItem.shortlisted = selector?.shortlisted ?: false
        shortcutItem.position = selector?.position ?: 0
        return shortcutItem
    }

    override fun removeAllForCurrentUser() {
        // With no database session nothing is deleted or logged.
        val dbHelper = storeManager.openSession() ?: return
        val ownerUserUuid = getCurrentUserUuidUseCase.userSetting
        // Deletes only selectors owned by the current user and logs how many went.
        val deleteItemsCount = dbHelper.delete(ShortcutSelector::class.java, "ownerUserUuid = ?", ownerUserUuid)
        AppLogger.warning(RemoveAllLog(deleteItemsCount))
    }

    override fun addOrUpdate(shortcut: ShortcutItem) {
        // A missing selector means a fresh one is filled and saved as new.
        val selector = findSelector(shortcut.titleRes) ?: ShortcutSelector()

        AppLogger.verbose(ShortcutUpdateLog(shortcut))

        selector.apply {
            titleRes = shortcut.titleRes
            shortlisted = shortcut.shortlisted
            position = shortcut.position
            ownerUserUuid = getCurrentUserUuidUseCase.userSetting
        }.also {
            // If no session opens the save is skipped, yet subscribers are still notified below.
            storeManager.openSession()?.save(it)
        }
        // Emits the shortcut passed in, not the stored selector.
        shortcutSubject.onNext(shortcut)
    }

    /**
     * Returns null without a session, else the first match by titleRes. A blank user setting drops
     * the owner filter, so a selector of any owner can match.
     */
    fun findSelector(titleRes: Int): ShortcutSelector? {
        return storeManager.openSession()?.let { dbHelper ->
            DatabaseHelper.QueryBuilder(ShortcutSelector::class.java, dbHelper).let {
                val ownerUserUuid = getCurrentUserUuidUseCase.userSetting
                when {
                    ownerUserUuid.isBlank() -> "titleRes=?"
                    else -> "titleRes=? AND ownerUserUuid=?"
                }.also { where ->
                    it.args = if (ownerUserUuid.isBlank()) arrayOf(titleRes.toString()) else arrayOf(titleRes.toString(), ownerUserUuid)
                    // The argument count must match the placeholders chosen above: one when blank,
                    // two otherwise.
                    it.where = where
                }
                it
            }.query().firstOrNull()
        }
    }

    override fun observe(): Observable<ShortcutItem> {
        return shortcutObservable
    }

    private class ShortcutUpdateLog(private val item: ShortcutItem) : Function0<String> {

        override fun invoke(): String {
            return LogBuilder.create("addOrUpdate res=")
                    .append(item.titleRes)
                    .append(" short=").append(item.shortlisted)
                    .append(" pos=").append(item.position).toString()
        }
    }

    private class RemoveAllLog(private val deletedCount: Int) : Function0<String> {

        override fun invoke(): String {
            return LogBuilder.create("removeAllForCurrentUser: items deleted=")
                    .append(deletedCount).toString()
        }
    }
}
