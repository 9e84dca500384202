package migration

import android.database.sqlite.SQLiteDatabase
import app.model.User2
import com.norvivex.flex.service.managers.store.model.BrideVelShortcut
import orm.DatabaseFactory
import orm.DatabaseHelper

/**
 * Schema 7 brings the individual call shortcuts: the store gets their table and a first, shortlisted
 * shortcut to the user the contact store hands on. No owner is known during an upgrade, so the row
 * is a shared (blank owner) one.
 */
class IndividualCallShortcutMigrator(database: SQLiteDatabase) : TableMigrator(database) {
    fun createBrideVelShortcut(user: User2) {
        migrate(BrideVelShortcut::class.java)
        DatabaseHelper(DatabaseFactory.instance, database)
            .save(BrideVelShortcut(userId = user.id, title = user.name ?: "", position = 0, shortlisted = true))
    }
}
