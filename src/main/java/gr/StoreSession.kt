// The store session under the short name the history and user-book stores use; orm.DatabaseHelper is it.
package gr

interface e_2 {
    /** Deletes the row of the class with that `_id`. */
    fun e(clazz: Class<*>, id: Long): Boolean

    companion object {
        /** A query on the session's table of the class (c = selection, d = its arguments, e = order). */
        fun <T> b_2(clazz: Class<T>, session: e_2) = orm.DatabaseHelper.QueryBuilder(clazz, session as orm.DatabaseHelper)
    }
}
