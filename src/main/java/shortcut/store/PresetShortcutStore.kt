/*
 * Stores communication preset shortcuts through sessions from an optional database provider.
 * Listing and bulk deletion are limited to rows owned by the current user's uuid. Each method
 * opens its own session. Without a provider, reads return null or an empty list, delete returns
 * false, updatePosition returns 0 and the other writes do nothing. addOrUpdate reads the stored
 * row first, so a value equal to it is not written again.
 */
package shortcut.store

import android.content.ContentValues
import app.log.AppLogger
import app.sync.UserSettingsLookup
import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
import database.DatabaseHelper
import store.DatabaseProvider

class PresetShortcutStore(
    val databaseProvider: DatabaseProvider?,
    val getCurrentUserUuidUseCase: UserSettingsLookup,
) : PresetShortcutDao{

    override fun getById(id:Long): CommunicationPresetShortcut? {
        return databaseProvider?.openSession()?.getById(CommunicationPresetShortcut::class.java, id)
    }


    override fun getAll(): List<CommunicationPresetShortcut> {
        val session = databaseProvider?.openSession() ?: return emptyList()
        val qb = DatabaseHelper.QueryBuilder(CommunicationPresetShortcut::class.java, session)
        qb.selection = "ownerUserUuid = ?"
        qb.selectionArgs = arrayOf(getCurrentUserUuidUseCase.userSetting.orEmpty())
        return qb.build().toList()
    }

    override fun addOrUpdate(value: CommunicationPresetShortcut) {
        // A value without an id, or whose id is not stored, is inserted. Otherwise it is written
        // only when it differs from the stored row by equals.
        val existing = value._id?.let { getById(it) }
        AppLogger.verbose { "addOrUpdate $existing" }
        if(existing == null){
            databaseProvider?.openSession()?.insertOrUpdate(value)
            return
        }
        if(value != existing){
            AppLogger.verbose { "addOrUpdate not eq" }
            databaseProvider?.openSession()?.insertOrUpdate(value)
        }

    }

    override fun delete(id: Long): Boolean {
        return databaseProvider?.openSession()?.delete(CommunicationPresetShortcut::class.java,id) ?: false
    }

    override fun updatePosition(id: Long, position: Int): Int {
        val value = ContentValues()
        value.put("_id", id)
        value.put("position", position)
        // Both the id and the new position go into the values. The update's count is returned, or
        // 0 when there is no provider.
        return databaseProvider?.openSession()?.update(CommunicationPresetShortcut::class.java,value) ?: 0
    }

    override fun deleteAllForCurrentUser() {
        val session = databaseProvider?.openSession() ?: return
        val count = session.delete(
            CommunicationPresetShortcut::class.java,
            "ownerUserUuid = ?",
            getCurrentUserUuidUseCase.userSetting.orEmpty()
        )
        AppLogger.warning { "removeAllForCurrentUser: items deleted=$count" }
    }

}
