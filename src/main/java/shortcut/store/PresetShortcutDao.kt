/*
 * Defines storage operations for communication preset shortcuts: lookup by id, listing, upsert,
 * deletion, position updates and clearing the current user's rows.
 */
package shortcut.store

import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut

interface PresetShortcutDao {

    fun getById(id:Long): CommunicationPresetShortcut?

    fun getAll(): List<CommunicationPresetShortcut>

    fun addOrUpdate(value: CommunicationPresetShortcut)

    fun delete(id: Long): Boolean

    fun updatePosition(id: Long, position: Int): Int

    fun deleteAllForCurrentUser()

}
