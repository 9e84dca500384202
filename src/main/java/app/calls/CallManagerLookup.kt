package app.calls

import app.connection2.AppProvider
import connection2.ConnectionManager

object CallManagerLookup : () -> ConnectionManager {
    override fun invoke(): ConnectionManager {
        // Throws if no ConnectionManager is registered, and the cast throws if the component has
        // another type.
        val component = AppProvider.getComponent(ConnectionManager::class.java)!!

        val connectionManager = component as ConnectionManager

        return connectionManager
    }
}
