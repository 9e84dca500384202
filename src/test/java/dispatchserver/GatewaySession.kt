package dispatchserver

import app.connection.ConnectionGatewayManager
import app.core.TrafficStatsRecorder
import async.TrafficStorage
import com.norvivex.connectiongateway.GatewayService
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.security.Security

/** The stand-in server started from the seed, and the app's own gateway connection to it as anna1. */
class GatewaySession {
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

    fun close() {
        gateway.stop()
        server.close()
        listOf("javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType").forEach { System.clearProperty(it) }
        AppLinkTest.forgetKeyStore()
    }
}
