package app.connection2

import app.contacts.UserManagerImpl

class ConnectivityMonitorFactory(
    private val serviceHolder: ServiceHub
) : () -> UserManagerImpl {
    /**
     * Each call builds a UserManagerImpl with a new Session instance.
     */
    override fun invoke() = UserManagerImpl(
        app.connection2.Session(),
        serviceHolder.settings,
        serviceHolder.serverSession,
        serviceHolder
    )
}
