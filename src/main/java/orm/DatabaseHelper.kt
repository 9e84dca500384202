package orm

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import nl.qbusict.cupboard.DatabaseCompartment
import nl.qbusict.cupboard.QueryResultIterable
import nl.qbusict.cupboard.convert.EntityConverter

/**
 * A session on the store database: stores, finds, updates and deletes the registered entities
 * (one row an object, `_id` its key) through Cupboard, and creates or widens their tables.
 */
open class DatabaseHelper(val daoProvider: DatabaseFactory, database: SQLiteDatabase?) : gr.StoreSession {
    private val db: SQLiteDatabase = requireNotNull(database) { "no database" }
    private val compartment = DatabaseCompartment(daoProvider.cupboard, db)
    val connection = DatabaseWrapper(db)

    class DatabaseWrapper(val database: SQLiteDatabase)

    /** Creates the tables of all registered classes that don't exist yet. */
    fun create() = compartment.createTables()

    fun createTable(connection: DatabaseWrapper, name: String, columns: List<EntityConverter.Column>) {
        val sql = StringBuilder("create table '").append(name).append("' (_id integer primary key autoincrement")
        for (column in columns) {
            if (column.name != "_id" && column.type != EntityConverter.ColumnType.JOIN) {
                sql.append(", '").append(column.name).append("' ").append(column.type)
            }
        }
        connection.database.execSQL(sql.append(")").toString())
    }

    /** Adds the columns the class has and the table (read with `pragma table_info`) lacks. */
    fun migrateTable(connection: DatabaseWrapper, name: String, tableInfo: Cursor, columns: List<EntityConverter.Column>) {
        val existing = HashSet<String>()
        val nameIndex = tableInfo.getColumnIndex("name")
        while (tableInfo.moveToNext()) existing.add(tableInfo.getString(nameIndex).lowercase())
        for (column in columns) {
            if (column.name.lowercase() !in existing && column.type != EntityConverter.ColumnType.JOIN) {
                connection.database.execSQL("alter table '$name' add column '${column.name}' ${column.type}")
            }
        }
    }

    fun <T> selectFrom(clazz: Class<T>) = QueryBuilder(clazz, this)

    fun <T : Any> save(entity: T): Long = compartment.put(entity)

    fun <T : Any> insertOrUpdate(entity: T): Long = compartment.put(entity)

    fun transferAll(entities: Collection<*>) = compartment.put(entities)

    override fun h(entities: Collection<*>) = transferAll(entities)

    fun <T> getById(clazz: Class<T>, id: Long): T? = compartment.get(clazz, id)

    fun <T> findById(clazz: Class<T>, id: Long): T? = getById(clazz, id)

    fun exists(clazz: Class<*>, id: Long): Boolean = getById(clazz, id) != null

    fun delete(clazz: Class<*>, id: Long): Boolean = compartment.delete(clazz, id)

    override fun e(clazz: Class<*>, id: Long): Boolean = delete(clazz, id)

    fun delete(clazz: Class<*>, where: String, vararg args: String): Int = compartment.delete(clazz, where, *args)

    fun deleteWhere(clazz: Class<*>, where: String, vararg args: String): Int = delete(clazz, where, *args)

    override fun d(clazz: Class<*>, where: String, vararg args: String): Int = delete(clazz, where, *args)

    /** Writes the values into the row whose `_id` they hold. */
    fun update(clazz: Class<*>, values: ContentValues): Int = compartment.update(clazz, values)

    /** Updates the rows of the class's table that [where] selects. */
    fun update(clazz: Class<*>, values: ContentValues, where: String, vararg args: String): Int =
        compartment.update(clazz, values, where, *args)

    /** Rewrites the stored row of the entity; 0 when it was never stored. */
    fun <T : Any> update(clazz: Class<T>, entity: T): Int {
        val id = daoProvider.cupboard.getEntityConverter(clazz).getId(entity) ?: return 0
        if (getById(clazz, id) == null) return 0
        compartment.put(entity)
        return 1
    }

    /**
     * A query on one class's table: selection (also set as `where` or `c`) with `?` placeholders
     * filled by selectionArgs (also `args` or `d`).
     */
    open class QueryBuilder<T>(private val clazz: Class<T>, private val helper: DatabaseHelper) {
        var selection: String? = null
        var selectionArgs: Array<String> = emptyArray()
        var orderBy: String? = null

        var where: String?
            get() = selection
            set(value) { selection = value }
        var args: Array<String>
            get() = selectionArgs
            set(value) { selectionArgs = value }
        var c: String?
            get() = selection
            set(value) { selection = value }
        var d: Array<String>
            get() = selectionArgs
            set(value) { selectionArgs = value }
        var e: String?
            get() = orderBy
            set(value) { orderBy = value }
        /** The row limit and the rows skipped before it (numbers as text); null for none. */
        var f: String? = null
        var g: String? = null

        fun where(selection: String, vararg args: String) = apply {
            this.selection = selection
            selectionArgs = arrayOf(*args)
        }

        private fun cupboardQuery() = helper.compartment.query(clazz).withSelection(selection, *selectionArgs).orderBy(orderBy)
            .apply { f?.let { limit(it.toInt()) } }
            .apply { g?.let { offset(it.toInt()) } }

        fun execute(): List<T> = cupboardQuery().list()

        /** The first matching row, or null. */
        fun a(): T? = execute().firstOrNull()

        fun build(): List<T> = execute()

        fun query(): List<T> = execute()

        /** The matching rows; `a` is their cursor for a caller that reads it itself (and closes it). */
        fun c(): Result<T> = Result(cupboardQuery().query())

        class Result<T>(private val rows: QueryResultIterable<T>) : Iterable<T> {
            val a: Cursor get() = rows.cursor
            override fun iterator(): Iterator<T> = rows.list().iterator()
        }
    }
}
