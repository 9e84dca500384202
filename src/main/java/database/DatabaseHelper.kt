package database

/** The store session's query under the name the shortcut stores import. */
class DatabaseHelper private constructor() {
    class QueryBuilder<T>(clazz: Class<T>, helper: orm.DatabaseHelper) : orm.DatabaseHelper.QueryBuilder<T>(clazz, helper)
}
