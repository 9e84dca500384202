/*
 * Provides the connection service, controller and gateway manager through getters that build a new
 * object on every read, so callers must keep the instance they get. The Koin container comes from
 * KoinLocator.
 */
package app.connect

import org.koin.core.Koin
import koin.KoinComponent
import app.connection2.ServiceLocator
import app.settings.AppPreferences

class ConnectionComponent(
    private val settings: AppPreferences,
    private val serviceManagers: ServiceLocator
) : ConnectionComponents, KoinComponent {

    /**
     * Each of the four arguments is resolved from Koin by the type of its constructor parameter.
     */
    override val service: ConnectionService
        get() = MaptoolConnector(
            getKoin().get(), getKoin().get(), getKoin().get(), getKoin().get()
        )

    override val controller: ConnectionController
        get() = LwpManager(serviceManagers)

    override val manager: GatewayManager
        get() = ConnectionManager(settings, serviceManagers)

    override fun getKoin(): Koin = KoinComponent.KoinLocator.getKoinInstance()
}
