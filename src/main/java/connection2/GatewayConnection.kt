/*
 * Drives the LWP and REST connectors from the current user's configuration. A contact-store
 * subscription maps each emitted User2 onto two Boolean subjects, one for the lone-worker key and
 * one for the CAD and guard keys. Each subject feeds a deduplicated subscription that either
 * subscribes the matching connector to the gateway connection stream or disconnects it. All
 * subscriptions go into one shared disposables container, which stop disposes after completing the
 * subjects and stopping the connectors under lock, and a ConnectionStateListener registered with
 * the service locator handles reconnects.
 */
package connection2

import android.content.Context
import app.connect.ConnectionComponents
import app.connect.ConnectionController
import app.connect.ConnectionService
import app.connect.GatewayManager
import app.contacts.ContactStore
import app.core.BaseFeature
import app.model.User2
import app.rx.ext.DisposableExt
import connection.ConnectionConfig
import java.util.concurrent.atomic.AtomicBoolean
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.connection2.ServiceLocator

class GatewayConnection(
    val context: Context,
    connectionConfig: ConnectionConfig,
    val serviceManagers: ServiceLocator,
    gatewayConnectorFactory: ConnectionComponents,
) : BaseFeature() {

    val connectedSubject = lq.a_2<Boolean>()
    val enabledFeaturesSubject = lq.a_2<Boolean>()
    val disposables = pp.a_2()

    /**
     * Guards the shutdown sequence in stop; nothing else in this class takes it.
     */
    val lock = Object()
    val gatewayConnector: GatewayManager
    val lwpConnector: ConnectionController
    val restConnector: ConnectionService

    val stateListener: ConnectionStateListener
    /**
     * Set by ConnectionStateListener on ConnectionLost; being atomic lets its compareAndSet clear
     * it exactly once per loss.
     */
    val reconnecting = AtomicBoolean(false)

    /**
     * Lone-worker is on if any key in ALLOWED_LONE_WORKER_KEYS reads "1", while CAD and guard need
     * every key in CAD_GUARD_KEYS to read "1".
     */
    companion object {
        val ALLOWED_LONE_WORKER_KEYS = listOf("allow_lone_worker")
        val CAD_GUARD_KEYS = listOf("allow_cad", "allow_guard_tours")
    }
    init {
        CrashLog.info("n", "=>init CHECK_CONN")
        val contactStorage: ContactStore = serviceManagers
            .getService(ContactStore::class.java)

        DisposableExt.add(disposables, contactStorage
            .observeContacts()
            .compose(bindToLifecycle<User2>())
            ?.subscribe { user: User2 ->
                run {
                    // For example, allow_lone_worker set to "1" emits true; any other value emits
                    // false.
                    if (ALLOWED_LONE_WORKER_KEYS
                            .stream()
                            .map { key: String? -> user.getConfig(key) }
                            .anyMatch { other: String? -> "1" == other }
                    ) {
                        connectedSubject.onNext(true)
                    } else {
                        connectedSubject.onNext(false)
                    }
                    // Counts keys whose deprecated boolean lookup, with default "0", equals "1":
                    // with both allow_cad and allow_guard_tours at "1" the count is 2 >= 2 and
                    // true is emitted, with only one it is 1 and false is emitted.
                    if (CAD_GUARD_KEYS
                            .stream()
                            .filter { key: String? -> java.util.Objects.equals(
                                "1",
                                user.getBooleanConfigDeprecated(key!!, "0") as String?,
                            ) }
                            .count() >= CAD_GUARD_KEYS.size
                    ) {
                        enabledFeaturesSubject.onNext(true)
                    } else {
                        enabledFeaturesSubject.onNext(false)
                    }
                }
            })

        gatewayConnector = gatewayConnectorFactory.manager
        lwpConnector = gatewayConnectorFactory.controller
        restConnector = gatewayConnectorFactory.service

        // The gateway manager is initialized before the subscriptions below read its connection
        // stream.
        gatewayConnector.initialize(context, connectionConfig)

        // doOnNext runs before distinctUntilChanged, so every false, even a repeated one, calls
        // lostConnection, while disconnect below runs only when the value flips to false.
        DisposableExt.add(disposables, connectedSubject
            .doOnNext { enabled: Boolean? -> if (!enabled!!) lwpConnector.lostConnection() }
            .compose(bindToLifecycle<Boolean>())
            .distinctUntilChanged()
            .subscribe(
                { enabled: Boolean? ->
                    if (!enabled!!) {
                        println("state changed rest serv lwp server connector DISconnect")
                        lwpConnector.disconnect()
                    } else {
                        // Each flip to true adds a new gateway subscription to disposables; these
                        // are all disposed together in stop.
                        DisposableExt.add(
                            disposables,
                            gatewayConnector.connection
                                .subscribe(
                                    GatewayConnectHandler(this)::invoke,
                                    GatewayDisconnectHandler(this)::invoke,
                                )
                        )
                    }
                }
            ) { error: Throwable -> SilentCrashHandler(error) })

        DisposableExt.add(disposables, enabledFeaturesSubject
            .compose(bindToLifecycle<Boolean>())
            .distinctUntilChanged()
            .subscribe(
                { enabled: Boolean? ->
                    if (enabled!!) {
                        // Same pattern for REST: true subscribes RestConnectHandler and
                        // RestDisconnectHandler to the gateway stream, false disconnects
                        // restConnector.
                        DisposableExt.add(
                            disposables,
                            gatewayConnector.connection
                                .subscribe(
                                    RestConnectHandler(this)::invoke,
                                    RestDisconnectHandler(this)::invoke,
                                )
                        )
                    } else {
                        restConnector.disconnect()
                    }
                },
            ) { error: Throwable -> SilentCrashHandler(error) })
        // Registered last, after the connectors are assigned, because the listener reads
        // lwpConnector and gatewayConnector when a state change arrives.
        this.stateListener = ConnectionStateListener(this)
        serviceManagers.register(stateListener)
    }

    /** Ends the lone-worker session (status 1), as the sensor check asks. */
    fun deactivateLwp() = lwpConnector.deactivate(1)

    override fun stop() {
        CrashLog.info("n", "=>stop CHECK_CONN")
        super.stop()
        // Completing the subjects first ends the user-driven connect and disconnect flow before
        // the connectors are stopped.
        synchronized(this.lock) {
            connectedSubject.onComplete()
            enabledFeaturesSubject.onComplete()
            lwpConnector.stop()
            restConnector.stop()
            gatewayConnector.stop()
            serviceManagers.unregister(stateListener)
        }
        disposables.dispose()
        CrashLog.info("n", "<=stop")
    }
}
