package app.calls

import app.connection2.AppProvider
import connection2.ConnectionManager

object CallManagerLookup : () -> ConnectionManager {
    override fun invoke(): ConnectionManager {
        // Throws if no ConnectionManager is registered.
        return AppProvider.getComponent(ConnectionManager::class.java)!!
    }
}
