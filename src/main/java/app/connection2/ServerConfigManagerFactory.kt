package app.connection2

import com.norvivex.flex.service.managers.server_config.ServerConfigManagerImpl

class ServerConfigManagerFactory(
    private val serviceHolder: ServiceHub
) : () -> ServerConfigManagerImpl {
    /**
     * Each call builds a new manager around a new ServerConfigSource() from the hub.
     */
    override fun invoke() = ServerConfigManagerImpl(serviceHolder.ServerConfigObserverRelay())
}
