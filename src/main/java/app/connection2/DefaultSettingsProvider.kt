package app.connection2

import store.SQLiteDatabaseProvider

object DefaultSettingsProvider : () -> SQLiteDatabaseProvider {
    /**
     * Returns a new SQLiteDatabaseProvider on every call; nothing is cached here.
     */
    override fun invoke() = SQLiteDatabaseProvider()
}
