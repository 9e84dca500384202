/*
 * Stores shortcut rows through sessions opened from an optional DatabaseProvider. Each method
 * opens its own session, and a null provider or session turns the call into a no-op that yields 0,
 * false, null or an empty list. Title, color, bulk delete, listing and the insert-or-update lookup
 * are limited to rows whose ownerUserUuid is the current user's uuid, fetched anew on each call.
 * Position, shortlisted, delete and getById address a row by id alone. addOrUpdate reads before it
 * writes.
 */
package shortcut

import android.content.ContentValues
import android.database.sqlite.SQLiteException
import com.norvivex.flex.service.managers.store.model.StatusMessageShortcut
import log.debug
import log.verbose
import log.warning
import store.DatabaseProvider
import usecase.GetCurrentUserUuidUseCase

internal class ShortcutDaoImpl(private val databaseProvider: DatabaseProvider?,
                          private val getCurrentUserUuidUseCase: GetCurrentUserUuidUseCase,
) : ShortcutDao {
    /**
     * The id travels inside the values as _id rather than in a where clause; the session's update
     * is given no other selection.
     */
    override fun updatePosition(id: Long, position: Int): Int {
        return databaseProvider?.openSession()?.let {
            val contentValues = ContentValues()
            contentValues.put("_id", id)
            contentValues.put("position", position)
            it.update(StatusMessageShortcut::class.java, contentValues)
        } ?: 0
    }

    override fun deleteById(id: Long): Boolean {
        return databaseProvider?.openSession()?.let {
            it.delete(StatusMessageShortcut::class.java, id)
        } ?: false
    }

    override fun deleteAllForCurrentUser() {
        databaseProvider?.openSession()?.let {
            // Only rows owned by the current user's uuid are removed, with the uuid passed as a
            // bound argument.
            val itemsDeleted = it.deleteWhere(StatusMessageShortcut::class.java, "ownerUserUuid = ?", getCurrentUserUuidUseCase())
            warning { "removeAllForCurrentUser: items deleted=$itemsDeleted" }
        }
    }

    /**
     * Matches rows of the current user with this statusMessageId, with both values written
     * straight into the clause; the returned count can exceed one if several rows match.
     */
    override fun updateTitle(statusMessageId: Int, title: String): Int {
        return databaseProvider?.openSession()?.let {
            val contentValues = ContentValues()
            contentValues.put("title", title)
            it.update(StatusMessageShortcut::class.java, contentValues, "statusMessageId='$statusMessageId' AND ownerUserUuid='${getCurrentUserUuidUseCase()}'")
        } ?: 0
    }

    override fun updateColor(statusMessageId: Int, color: String): Int {
        return databaseProvider?.openSession()?.let {
            val contentValues = ContentValues()
            contentValues.put("color", color)
            it.update(StatusMessageShortcut::class.java, contentValues, "statusMessageId='$statusMessageId' AND ownerUserUuid='${getCurrentUserUuidUseCase()}'")
        } ?: 0
    }

    override fun updateShortlisted(id: Long, shortlisted: Boolean): Int {
        return databaseProvider?.openSession()?.let {
            val contentValues = ContentValues()
            contentValues.put("_id", id)
            contentValues.put("shortlisted", shortlisted)
            it.update(StatusMessageShortcut::class.java, contentValues)
        } ?: 0
    }

    override fun getById(id: Long): StatusMessageShortcut? {
        return databaseProvider?.openSession()?.let {
            it.findById(StatusMessageShortcut::class.java, id)
        }
    }

    /**
     * Filters by owner with a bound argument, so rows of other users are never returned here.
     */
    override fun getAll(): List<StatusMessageShortcut> {
        return databaseProvider?.openSession()?.let { session ->
            session.selectFrom(StatusMessageShortcut::class.java)
                .where("ownerUserUuid = ?", getCurrentUserUuidUseCase())
                .build()
                .toList()
        } ?: emptyList()
    }

    override fun addOrUpdate(shortcut: StatusMessageShortcut) {
        // A null statusMessageId throws NullPointerException here, before any session is opened.
        val statusMessageId = shortcut.statusMessageId!!
        val existentItem: StatusMessageShortcut? = databaseProvider?.openSession()?.let {
            try {
                it.selectFrom(StatusMessageShortcut::class.java)
                    .where("statusMessageId='$statusMessageId' AND ownerUserUuid = ?", getCurrentUserUuidUseCase())
                    .build()
                    .firstOrNull()
            } catch (e: SQLiteException) {
                // A failed query is treated as no stored item, so the shortcut is then saved as
                // new.
                debug { "get failed: ${e.message}" }
                null
            }
        }

        verbose { "addOrUpdate $existentItem" }

        // Only write when the item is new or differs from the stored one.
        if (existentItem == null) {
            databaseProvider?.openSession()?.save(shortcut)
        } else {
            // Uses equals, so a stored copy equal in every compared field skips the write; any
            // difference saves the whole shortcut.
            if (shortcut != existentItem) {
                verbose { "addOrUpdate not eq" }
                databaseProvider?.openSession()?.save(shortcut)
            }
        }
    }
}
