/*
 * Hands out DatabaseHelper sessions over a SQLiteDatabase assigned from outside.
 */
package store

import android.database.sqlite.SQLiteDatabase
import orm.DatabaseFactory
import orm.DatabaseHelper

class SQLiteDatabaseProvider : DatabaseProvider {

    @JvmField
    var database: SQLiteDatabase? = null

    override fun openSession(): DatabaseHelper? {
        // Yields null unless a factory instance exists and the assigned database is open.
        return DatabaseFactory.instance
            ?.takeIf { database?.isOpen == true }
            ?.let { DatabaseHelper(it, database) }
    }
}
