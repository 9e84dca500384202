/*
 * Declares storage for preset shortcut entries: a snapshot list, usage and position queries, a
 * stream of presenters, and single or bulk writes.
 */
package app.communication.preset

import storage.ShortcutEntry
import communication.shortcut.CommunicationPresetShortcutPresenter
import io.reactivex.Observable

interface ShortcutRepository {
    val all: List<ShortcutEntry>
    fun isPresetUsed(presetId: Long): Boolean
    fun nextPosition(presetId: Long, userId: Int): Int

    fun observeEntries(): Observable<List<CommunicationPresetShortcutPresenter>>
    fun insert(entry: ShortcutEntry)
    fun replaceAll(entries: List<ShortcutEntry>)
}
