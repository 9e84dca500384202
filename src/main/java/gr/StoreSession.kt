// The store session under the short name the history and user-book stores use; orm.DatabaseHelper is it.
package gr

import android.database.Cursor
import nl.qbusict.cupboard.Cupboard
import nl.qbusict.cupboard.convert.EntityConverter

interface e_2 {
    /** Deletes the row of the class with that `_id`. */
    fun e(clazz: Class<*>, id: Long): Boolean

    /** Deletes the rows of the class that match the selection; the number deleted. */
    fun d(clazz: Class<*>, where: String, vararg args: String): Int

    /** Stores the entities (new rows, or rewrites of the rows their `_id` names). */
    fun h(entities: Collection<*>)

    /** A query on the session's table of the class (c = selection, d = its arguments, e = order, f = limit, g = offset). */
    class b_2<T>(clazz: Class<T>, session: e_2) : orm.DatabaseHelper.QueryBuilder<T>(clazz, session as orm.DatabaseHelper)
}

/** The store's object mapping (Cupboard); `b` is the row converter of a class. */
class b_2(private val cupboard: Cupboard) {
    fun <T> b(clazz: Class<T>): EntityConverter<T> = cupboard.getEntityConverter(clazz)
}

/** The app's store mapping, with the store's entities registered. */
object d_2 {
    val a: b_2 by lazy { b_2(orm.DatabaseFactory.instance.cupboard) }
}

/** The rows a cursor holds from its current position on, read with the class's converter. */
class g_2<T>(private val cursor: Cursor, private val converter: EntityConverter<T>) {
    /** All of them as a list; the cursor is closed afterwards when [close]. */
    fun d(close: Boolean): MutableList<T> {
        val rows = ArrayList<T>()
        a_2(cursor, converter).forEach { rows.add(it) }
        if (close) cursor.close()
        return rows
    }

    class a_2<T>(private val cursor: Cursor, private val converter: EntityConverter<T>) : Iterator<T> {
        override fun hasNext(): Boolean = !cursor.isClosed && cursor.position < cursor.count - 1

        override fun next(): T {
            if (!cursor.moveToNext()) throw NoSuchElementException()
            return converter.fromCursor(cursor)
        }
    }
}
