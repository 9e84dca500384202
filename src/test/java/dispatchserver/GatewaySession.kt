package dispatchserver

import android.content.ComponentName
import app.async.ServiceConnection
import app.connection.ConnectionGatewayManager
import app.connection2.AppProvider
import app.connection2.EventHandler
import app.connection2.ServiceHub
import app.core.TrafficStatsRecorder
import async.TrafficStorage
import com.norvivex.connectiongateway.GatewayService
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.flex.service.NorvivexService
import connection.ConnectionConfig
import connection.ReconnectLoop
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Security

/**
 * The stand-in server started from the seed, and the app's own gateway connection to it as anna1; as a test's rule
 * (`@get:Rule val session = GatewaySession()`) it is closed and the app's Koin stopped after the test.
 */
class GatewaySession : ExternalResource() {
    val server: DispatchServer
    val gateway: ConnectionGatewayManager
    val service: GatewayService

    init {
        Security.addProvider(BouncyCastleProvider())
        System.setProperty("javax.net.ssl.trustStore", "stubs/server/server.p12")
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        AppLinkTest.forgetKeyStore()
        server = DispatchServer(File("stubs/server/seed.json"), 0, 0).start()
        val context = RuntimeEnvironment.getApplication()
        service = Robolectric.buildService(GatewayService::class.java).create().get()
        service.connect(RestParameters(BaseRestUser(2, "anna1", null), "https://127.0.0.1:${server.gateway.port()}", "imei"),
            TrafficStatsRecorder(context, TrafficStorage(context)))
        gateway = service.observeConnection().blockingFirst()
    }

    /**
     * Makes this gateway the running app's own: the session service starts, the app's bind of its gateway service
     * reaches [service] (Robolectric binds nothing by itself), and the connection manager builds its gateway session
     * for anna (reconnect, below connect's genuine-build check).
     */
    fun joinApp(): ServiceHub {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, GatewayService::class.java), ServiceConnection.LocalBinder(service))
        Robolectric.buildService(NorvivexService::class.java).create()
        val hub = AppProvider.app!!
        hub.getConnectionManager().reconnect(ConnectionConfig("127.0.0.1", server.link.port(), "anna", "anna1"))
        return hub
    }

    /**
     * Signs anna in on the stand-in's link through the app's own reconnect loop, built from [hub]'s connection manager
     * as it builds it (below connect's genuine-build check); the test stops the loop.
     */
    fun signIn(hub: ServiceHub = joinApp()): ReconnectLoop {
        val manager = hub.getConnectionManager()
        return ReconnectLoop(object : EventHandler {
            override fun onStart() = manager.serviceManagers.onStart()
            override fun logEvent(logLevel: Int, flags: Int, vararg args: Any?) = manager.serviceManagers.logEvent(logLevel, flags, *args)
        }, manager.settings, manager.resourceSettings, manager.serviceManagers, manager.sessionFactory)
            .apply { onStartEvent(RuntimeEnvironment.getApplication(), ConnectionConfig("127.0.0.1", server.link.port(), "anna", "anna1")) }
    }

    /** Whether anna's event filter, which the app sends every 5 s, lets [event] through to her stream yet. */
    fun streams(event: String) = server.gateway.filters[2]?.contains(event) == true

    fun close() {
        gateway.stop()
        server.close()
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach { System.clearProperty(it) }
        AppLinkTest.forgetKeyStore()
    }

    override fun after() {
        close()
        stopKoin()
    }
}
