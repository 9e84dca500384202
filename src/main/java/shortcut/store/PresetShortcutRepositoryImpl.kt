package shortcut.store

import com.norvivex.flex.features.communication_preset_shortcut.data.CommunicationPresetShortcutMapper
import lq.b_2
import io.reactivex.Observable
import shortcut.store.PresetShortcutRepository
import shortcut.domain.ShortcutChangeEvent
import shortcut.model.PresetShortcut
import shortcut.ui.PresetShortcutItem
import shortcut.ui.PresetShortcutItemMapper
import java.util.concurrent.TimeUnit

class PresetShortcutRepositoryImpl(
    private val dataStore: PresetShortcutDao,
    private val shortcutMapper: CommunicationPresetShortcutMapper,
    private val modelMapper: PresetShortcutItemMapper,
) : PresetShortcutRepository {

    private val _eventSubject = b_2<ShortcutChangeEvent>()

    override fun delete(id: Long): Boolean {
        val deleted = dataStore.delete(id)
        // DELETE is emitted whatever the result, so the list is re-read even when nothing was
        // removed.
        _eventSubject.onNext(ShortcutChangeEvent.DELETE)
        return deleted
    }

    override fun updatePosition(id: Long, position: Int): Int {
        var updated = 0
        // Nothing is written when the stored position already matches
        if (dataStore.getById(id)?.position != position) {
            updated = dataStore.updatePosition(id, position)
            // Subscribers are told only when a row actually changed.
            if (updated > 0) {
                _eventSubject.onNext(ShortcutChangeEvent.UPDATE)
            }
        }
        return updated
    }

    // Emits the full list once on subscription and again after changes, debounced
    override val shortcutItems: Observable<List<PresetShortcutItem>>
        get() = _eventSubject.startWith(ShortcutChangeEvent.UPDATE)
            .debounce(250L, TimeUnit.MILLISECONDS)
            .map { getAll().map { modelMapper.mapFrom(it) } }

    override fun getAll(): List<PresetShortcut> {
        return dataStore.getAll().map { shortcutMapper.mapFrom(it) }
    }

    /**
     * The current user's rows are cleared first, so shortcuts missing from the list are dropped.
     * Each addOrUpdate emits its own CREATE, and the debounce in shortcutItems merges them. A
     * DELETE is emitted after the clear, so an empty list is also seen.
     */
    override fun replaceAll(shortcuts: List<PresetShortcut>) {
        dataStore.deleteAllForCurrentUser()
        _eventSubject.onNext(ShortcutChangeEvent.DELETE)
        for (shortcut in shortcuts) {
            addOrUpdate(shortcut)
        }
    }

    override fun addOrUpdate(shortcut: PresetShortcut) {
        dataStore.addOrUpdate(shortcutMapper.mapTo(shortcut))
        // CREATE is emitted for updates too, even when the store skipped an unchanged value.
        _eventSubject.onNext(ShortcutChangeEvent.CREATE)
    }
}
