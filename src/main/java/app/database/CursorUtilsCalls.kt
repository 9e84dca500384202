package app.database

import android.database.Cursor

/** [useCursor] in the object form the history store calls it in. */
object CursorUtils {
    @JvmStatic
    fun useCursor(cursor: Cursor, operation: (Cursor) -> Unit) = cursor.useCursor(operation)
}
