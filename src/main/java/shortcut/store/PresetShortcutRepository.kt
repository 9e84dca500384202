package shortcut.store

import app.communication.preset.ShortcutRepository
import io.reactivex.Observable
import shortcut.model.PresetShortcut
import shortcut.ui.PresetShortcutItem

/** The communication preset tiles' store (PresetShortcutRepositoryImpl). */
interface PresetShortcutRepository {
    val shortcutItems: Observable<List<PresetShortcutItem>>
    fun delete(id: Long): Boolean
    fun updatePosition(id: Long, position: Int): Int
    fun getAll(): List<PresetShortcut>
    fun replaceAll(shortcuts: List<PresetShortcut>)
    fun addOrUpdate(shortcut: PresetShortcut)
}

/**
 * The same store under the names that the home list, the config sync and the preset creator call
 * it by (their ShortcutRepository; its `all` and this `getAll()` can't share one class on the JVM).
 */
class PresetShortcutRepositoryAdapter(private val repository: PresetShortcutRepository) : ShortcutRepository {
    override val all: List<PresetShortcut> get() = repository.getAll()
    override fun isPresetUsed(presetId: Long): Boolean = repository.delete(presetId)
    override fun nextPosition(presetId: Long, userId: Int): Int = repository.updatePosition(presetId, userId)
    override fun observeEntries(): Observable<List<PresetShortcutItem>> = repository.shortcutItems
    override fun insert(entry: PresetShortcut) = repository.addOrUpdate(entry)
    override fun replaceAll(entries: List<PresetShortcut>) = repository.replaceAll(entries)
}
