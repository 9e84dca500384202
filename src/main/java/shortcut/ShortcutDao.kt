/*
 * Shortcut storage operations: field updates that return an Int count, deletes, lookups by id or
 * for all, and an insert-or-update that the repository builds on.
 */
package shortcut

import com.norvivex.flex.service.managers.store.model.StatusMessageShortcut

interface ShortcutDao {
    fun updateTitle(statusMessageId: Int, title: String): Int
    fun updateColor(statusMessageId: Int, color: String): Int
    fun updateShortlisted(id: Long, shortlisted: Boolean): Int
    fun updatePosition(id: Long, position: Int): Int
    fun deleteById(id: Long): Boolean
    fun deleteAllForCurrentUser()
    fun getById(id: Long): StatusMessageShortcut?
    fun getAll(): List<StatusMessageShortcut>
    fun addOrUpdate(shortcut: StatusMessageShortcut)
}
