package app.connection2

import app.contacts.UserManagerImpl

class ConnectivityMonitorFactory(
    private val serviceHolder: ServiceHub
) : () -> UserManagerImpl {
    /**
     * Each call builds a UserManagerImpl with a new Session instance.
     */
    override fun invoke() = UserManagerImpl(
        serviceHolder.UserObserverRelay(),
        serviceHolder.settings,
        serviceHolder.serverSession,
        serviceHolder
    )
}
