/*
 * Opens store.db at schema version 15 and keeps its tables in line with the classes registered on
 * DatabaseFactory. The companion initializer registers those classes once. The open-helper
 * callbacks then walk that set: onCreate builds every table, onDowngrade drops and rebuilds them,
 * and onUpgrade reconciles each table's columns before running version-gated data migrations, some
 * of which finish through asynchronous contact subscriptions.
 */
package store

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.norvivex.flex.features.history_list.repository.model.HistoryEntryDTO
import com.norvivex.flex.service.managers.store.model.CommunicationPresetShortcut
import com.norvivex.flex.service.managers.store.model.BrideVelShortcut
import com.norvivex.flex.service.managers.store.model.ListenChannel
import com.norvivex.flex.service.managers.store.model.MuteChannel
import com.norvivex.flex.service.managers.store.model.MuteUser
import com.norvivex.flex.service.managers.store.model.ShortcutSelector
import com.norvivex.flex.service.managers.store.model.StatusMessageShortcut
import com.norvivex.flex.service.managers.store.model.UserBookEntry
import app.contacts.ContactStore
import java.util.concurrent.TimeUnit
import app.log.AppLogger
import migration.IndividualCallShortcutMigrator
import migration.ShortcutMigrator
import migration.TableMigrator
import orm.DatabaseFactory
import orm.DatabaseHelper
import app.connection2.AppProvider

internal class StoreDatabaseHelper(context: Context) : SQLiteOpenHelper(context, "store.db", null, 15) {
    override fun onCreate(db: SQLiteDatabase) {
        // Builds tables for every registered class on a fresh database.
        DatabaseHelper(DatabaseFactory.instance, db).create()
    }

    override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Every registered table is dropped, so a downgrade discards all stored rows before the
        // schema is recreated.
        DatabaseFactory.instance.run {
            for (clazz in registeredClasses()) {
                val table = tableFor(clazz)
                db.execSQL("DROP TABLE IF EXISTS '${table.name()}'")
            }
            DatabaseHelper(DatabaseFactory.instance, db).create()
        }
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        AppLogger.verbose { "onUpgrade old=$oldVersion new=$newVersion" }

        val helper = DatabaseHelper(DatabaseFactory.instance, db)
        for (clazz in DatabaseFactory.instance.registeredClasses()) {
            val table = helper.daoProvider.tableFor(clazz)
            val connection = helper.connection
            val tableName = table.name()
            val columns = table.columns()
            // create missing tables, migrate the existing ones
            val cursor = connection.database
                .rawQuery("pragma table_info('$tableName')", null)
            try {
                if (cursor.count == 0) {
                    helper.createTable(connection, tableName, columns)
                } else {
                    helper.migrateTable(connection, tableName, cursor, columns)
                }
            } finally {
                // The cursor is closed even when createTable or migrateTable throws.
                cursor.close()
            }
        }

        // Runs only when the target is exactly 7. The contact subscription is not awaited: it
        // takes the first emission within 10 seconds, and an error or timeout is dropped by the
        // empty handler, leaving no shortcut created.
        if (newVersion == 7) {
            IndividualCallShortcutMigrator(db)
                .apply {
                    AppProvider.app!!.get(ContactStore::class.java)
                        .observeContacts()
                        ?.timeout(10L, TimeUnit.SECONDS)
                        ?.firstElement()
                        ?.subscribe({ createBrideVelShortcut(it) }, { })
                }
        }

        // Only an upgrade landing exactly on 11, from 10 or lower, migrates the history table.
        if (oldVersion <= 10 && newVersion == 11) {
            TableMigrator(db).migrate(HistoryEntryDTO::class.java)
        }

        // Range checks let a multi-step upgrade run each step in order. For example, 11 to 15 runs
        // the 12, 13, 14 and 15 blocks.
        if (oldVersion < 12 && newVersion >= 12) {
            TableMigrator(db).migrate(StatusMessageShortcut::class.java)
        }

        if (oldVersion < 13 && newVersion >= 13) {
            TableMigrator(db).migrate(BrideVelShortcut::class.java)
        }

        if (oldVersion < 14 && newVersion >= 14) {
            ShortcutMigrator(db)
                .apply {
                    // create new shortcut table
                    migrate(CommunicationPresetShortcut::class.java)
                    // migrate only shortlisted shortcuts
                    val storeHelper = DatabaseHelper(DatabaseFactory.instance, database)
                    // Only rows whose shortlisted column equals 1 are read from the old table.
                    // They are converted through the migrator's mapper before transferAll writes
                    // them.
                    val query = DatabaseHelper.QueryBuilder(BrideVelShortcut::class.java, storeHelper)
                    query.selection = "shortlisted = ?"
                    query.selectionArgs = arrayOf("1")
                    storeHelper.transferAll(
                        query.execute().map { with(mapper.value) { it.communicationPresetShortcut } }
                    )
                }
        }

        if (oldVersion < 15 && newVersion >= 15) {
            ShortcutMigrator(db)
                .apply {
                    // The first channel contact within 10 seconds, timed on the computation
                    // scheduler, becomes a shortcut user and is passed to selectChannels on the io
                    // scheduler. A timeout or other error is ignored, and nothing is selected.
                    contacts.value.observeContacts()
                        .filter { isChannel(it) }
                        .timeout(10L, TimeUnit.SECONDS, schedulers.value.computation2())
                        .firstOrError()
                        .map { shortcutUser(it) }
                        .observeOn(schedulers.value.io2())
                        .subscribe({ selectChannels(it) }, { })
                }
        }
    }

    private companion object {
        /**
         * Runs once when the class is initialized, so every entity below is registered before any
         * callback reads registeredClasses.
         */
        init {
            DatabaseFactory.instance.run {
                register(BrideVelShortcut::class.java)
                register(ListenChannel::class.java)
                register(MuteChannel::class.java)
                register(MuteUser::class.java)
                register(ShortcutSelector::class.java)
                register(StatusMessageShortcut::class.java)
                register(UserBookEntry::class.java)
                register(HistoryEntryDTO::class.java)
                register(CommunicationPresetShortcut::class.java)
            }
        }
    }
}
