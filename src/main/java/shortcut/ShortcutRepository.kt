/*
 * Wraps the DAO for the shortcut repository: entities are converted to and from stored rows, and
 * changes are announced as a ChangeType on eventSubject. observeShortcuts turns those
 * announcements into fresh lists, so a mutation that should reach observers must emit after its
 * DAO call. Updates read the stored row first and skip the write when the value already matches.
 */
package shortcut

import lq.b_2
import model.ShortcutModelMapper
import model.StatusMessageShortcut2
import io.reactivex.Observable
import app.statusmessage.ChangeType
import app.statusmessage.StatusMessageShortcutRepository
import app.statusmessages.StatusMessageShortcutEntity
import java.util.concurrent.TimeUnit

internal class ShortcutRepository(private val dataStore: ShortcutDao,
                             private val statusMessageShortcutMapper: StatusMessageShortcutCache,
                             private val modelMapper: ShortcutModelMapper) : StatusMessageShortcutRepository {

    private val eventSubject: b_2<ChangeType> = b_2()

    /**
     * Deletes the row with this id and emits DELETE whether or not a row was removed; the DAO's
     * Boolean is returned.
     */
    override fun exists(id: Long): Boolean {
        val result = dataStore.deleteById(id)
        eventSubject.onNext(ChangeType.DELETE)
        return result
    }
    override fun countShortcuts(id: Long, position: Int): Int {
        val existingItem = dataStore.getById(id)
        // A missing row still reaches updatePosition, while an equal position returns 0 without
        // writing. Example: stored 3, asked 3 gives 0; asked 5 writes, and UPDATE is emitted only
        // if a row changed.
        if (existingItem == null || existingItem.position != position) {
            val result = dataStore.updatePosition(id, position)
            if (result > 0) {
                eventSubject.onNext(ChangeType.UPDATE)
            }
            return result
        }
        return 0
    }

    override fun saveShortcut(shortcut: StatusMessageShortcutEntity) {
        val dbModel = statusMessageShortcutMapper.map(shortcut)
        dataStore.addOrUpdate(dbModel)
        // CREATE is emitted even when addOrUpdate found an identical stored row and wrote nothing.
        eventSubject.onNext(ChangeType.CREATE)
    }

    // Only an already stored shortcut with a different title is updated.
    override fun updateTitle(statusMessageId: Int, title: String): Int {
        // Scans the current user's full list; unlike countShortcuts, a missing item returns 0 and
        // nothing is written.
        val existingItem = dataStore.getAll().firstOrNull { it.statusMessageId == statusMessageId }
        if (existingItem != null && existingItem.title != title) {
            val result = dataStore.updateTitle(statusMessageId, title)
            if (result > 0) {
                eventSubject.onNext(ChangeType.UPDATE)
            }
            return result
        }
        return 0
    }
    override fun updateColor(statusMessageId: Int, color: String): Int {
        val existingItem = dataStore.getAll().firstOrNull { it.statusMessageId == statusMessageId }
        if (existingItem != null && existingItem.color != color) {
            val result = dataStore.updateColor(statusMessageId, color)
            if (result > 0) {
                eventSubject.onNext(ChangeType.UPDATE)
            }
            return result
        }
        return 0
    }

    override fun setShortlisted(id: Long, shortlisted: Boolean): Int {
        val existingItem = dataStore.getById(id)
        if (existingItem == null || existingItem.shortlisted != shortlisted) {
            val result = dataStore.updateShortlisted(id, shortlisted)
            if (result > 0) {
                eventSubject.onNext(ChangeType.UPDATE)
            }
            return result
        }
        return 0
    }

    override fun observeShortcuts(): Observable<List<StatusMessageShortcut2>> {
        // The initial UPDATE gives each subscriber a list without waiting for a change. The
        // debounce waits for 250 ms without events, so a burst such as replaceAll's DELETE plus
        // one CREATE per item yields one reload, and even the first list arrives only after that
        // delay.
        return eventSubject
            .startWith(ChangeType.UPDATE)
            .debounce(250, TimeUnit.MILLISECONDS)
            .map {
                getAll().map {
                    val shortcut = modelMapper.map(it)
                    shortcut.position = it.position ?: 0
                    shortcut.shortlisted = it.shortlisted
                    return@map shortcut
                }
            }
    }

    override fun getAll(): List<StatusMessageShortcutEntity> {
        return dataStore.getAll().map { statusMessageShortcutMapper.map(it) }
    }

    override fun replaceAll(shortcuts: List<StatusMessageShortcutEntity>) {
        dataStore.deleteAllForCurrentUser()
        eventSubject.onNext(ChangeType.DELETE)
        // An empty list leaves the user with no shortcuts and emits only the DELETE event.
        shortcuts.forEach { saveShortcut(it) }
    }

}
