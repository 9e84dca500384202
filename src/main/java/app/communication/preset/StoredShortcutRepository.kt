package app.communication.preset

import communication.shortcut.CommunicationPresetShortcutPresenter
import io.reactivex.subjects.PublishSubject
import reactive.Observable2
import shortcut.store.PresetShortcutDao
import storage.ShortcutEntry
import java.util.concurrent.TimeUnit

/**
 * The current user's communication preset tiles, kept as rows by [dao]; every change re-reads the
 * rows for the home list's stream.
 */
class StoredShortcutRepository(private val dao: PresetShortcutDao) : ShortcutRepository {

    private val changes = PublishSubject.create<Unit>()

    override val all: List<ShortcutEntry>
        get() = dao.getAll()

    /** Deletes the preset's row (the tile's delete); true when a row went. */
    override fun isPresetUsed(presetId: Long): Boolean =
        dao.delete(presetId).also { changes.onNext(Unit) }

    /** Moves the preset's row to [userId] as its new position; the rows changed. */
    override fun nextPosition(presetId: Long, userId: Int): Int =
        dao.updatePosition(presetId, userId).also { if (it > 0) changes.onNext(Unit) }

    /** The tiles once on subscription and after each change (changes within 250 ms read once). */
    override fun observeEntries(): Observable2<List<CommunicationPresetShortcutPresenter>> =
        changes.startWith(Unit)
            .debounce(250L, TimeUnit.MILLISECONDS)
            .map {
                dao.getAll().map { row ->
                    CommunicationPresetShortcutPresenter(row).apply {
                        position = row.position
                        shortlisted = row.shortlisted
                    }
                }
            }

    override fun insert(entry: ShortcutEntry) {
        dao.addOrUpdate(entry)
        changes.onNext(Unit)
    }

    /** The current user's rows are cleared first, so presets missing from [entries] are gone. */
    override fun replaceAll(entries: List<ShortcutEntry>) {
        dao.deleteAllForCurrentUser()
        entries.forEach { dao.addOrUpdate(it) }
        changes.onNext(Unit)
    }
}
