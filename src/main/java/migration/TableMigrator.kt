package migration

import android.database.sqlite.SQLiteDatabase
import orm.DatabaseFactory
import orm.DatabaseHelper

/** Brings one entity's table in line with its class: created when missing, new columns added. */
open class TableMigrator(val database: SQLiteDatabase) {
    fun migrate(clazz: Class<*>) {
        val helper = DatabaseHelper(DatabaseFactory.instance, database)
        val table = DatabaseFactory.instance.tableFor(clazz)
        database.rawQuery("pragma table_info('${table.name()}')", null).use { info ->
            if (info.count == 0) helper.createTable(helper.connection, table.name(), table.columns())
            else helper.migrateTable(helper.connection, table.name(), info, table.columns())
        }
    }
}
