/*
 * Declares storage for status message shortcuts: existence and count queries, saving, per-field
 * updates, toggling the shortlist flag, and reading, observing or replacing the whole set.
 */
package app.statusmessage

import io.reactivex.Observable
import shortcutlist.StatusMessageShortcut2
import app.statusmessages.StatusMessageShortcutEntity

interface StatusMessageShortcutRepository {
    fun exists(id: Long): Boolean
    fun countShortcuts(id: Long, position: Int): Int
    fun saveShortcut(shortcut: StatusMessageShortcutEntity)
    /**
     * StatusMessageManager passes a status message id here and to updateColor, while
     * setShortlisted receives the shortcut's own id.
     */
    fun updateTitle(
        id: Int,
        title: String,
    ): Int
    fun updateColor(
        id: Int,
        color: String,
    ): Int

    fun setShortlisted(
        id: Long,
        shortlisted: Boolean
    ): Int
    fun observeShortcuts(): Observable<List<StatusMessageShortcut2>>
    fun getAll(): List<StatusMessageShortcutEntity>
    fun replaceAll(list: List<StatusMessageShortcutEntity>)
}
