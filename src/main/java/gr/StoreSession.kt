// The store session the history and user-book stores use; orm.DatabaseHelper is it.
package gr

import android.database.Cursor
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.convert.EntityConverter

interface StoreSession {
    /** Deletes the row of the class with that `_id`. */
    fun e(clazz: Class<*>, id: Long): Boolean

    /** Deletes the rows of the class that match the selection; the number deleted. */
    fun d(clazz: Class<*>, where: String, vararg args: String): Int

    /** Stores the entities (new rows, or rewrites of the rows their `_id` names). */
    fun h(entities: Collection<*>)

    /** A query on the session's table of the class (c = selection, d = its arguments, e = order, f = limit, g = offset). */
    class Query<T>(clazz: Class<T>, session: StoreSession) : orm.DatabaseHelper.QueryBuilder<T>(clazz, session as orm.DatabaseHelper)
}

/** The store's object mapping (Cupboard); `b` is the row converter of a class. */
class StoreMapping(private val cupboard: Cupboard) {
    fun <T> b(clazz: Class<T>): EntityConverter<T> = cupboard.getEntityConverter(clazz)
}

/** The app's store mapping, with the store's entities registered. */
object AppStoreMapping {
    val a: StoreMapping by lazy { StoreMapping(orm.DatabaseFactory.instance.cupboard) }
}

/** The rows a cursor holds from its current position on, read with the class's converter. */
class CursorRows<T>(private val cursor: Cursor, private val converter: EntityConverter<T>) {
    /** All of them as a list; the cursor is closed afterwards when [close]. */
    fun d(close: Boolean): MutableList<T> {
        val rows = ArrayList<T>()
        RowIterator(cursor, converter).forEach { rows.add(it) }
        if (close) cursor.close()
        return rows
    }

    class RowIterator<T>(private val cursor: Cursor, private val converter: EntityConverter<T>) : Iterator<T> {
        override fun hasNext(): Boolean = !cursor.isClosed && cursor.position < cursor.count - 1

        override fun next(): T {
            if (!cursor.moveToNext()) throw NoSuchElementException()
            return converter.fromCursor(cursor)
        }
    }
}
