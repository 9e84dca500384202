package com.norvivex.flex.app

import app.connection2.AppProvider
import app.contacts.ContactStore
import app.contacts.UserManagerImpl
import app.events.SseEventSourceManager
import app.model.User2
import app.security.TlsUtils
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import dispatchserver.DispatchServer
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.security.Security

/**
 * The TLS error toast: the gateway's event stream, built as the gateway builds it (ValviRoGatewayRepository) with the
 * hub's traffic recorder, calls a server whose self-signed certificate this device does not trust; the traffic
 * interceptor sends retrofit.tls_error with the permission com.norvivex.flex.BROADCASTS.TO_FLEX, and the manifest's
 * TlsErrorReceiver shows error_tls_connect. (The gateway's REST services count their traffic in a network interceptor,
 * which a failed handshake never reaches; the event stream's is the client's own.)
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class TlsErrorToastTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun theGatewaysEventStreamToAnUntrustedServerShowsTheTlsErrorToast() {
        Security.addProvider(BouncyCastleProvider()) // the device's BKS key store
        TlsUtils::class.java.getDeclaredField("keyStore").apply { isAccessible = true }.set(null, null) // built once per process
        val server = DispatchServer(File("stubs/server/seed.json"), 0, 0).start()
        // the dispatcher, whose traffic the app records ("allow_tr"): only a recorded call reports its TLS failure
        (AppProvider.app!!.get(ContactStore::class.java) as UserManagerImpl).currentUser = User2().apply {
            id = 1; index = 1; username = "dispatcher"; setStringConfig("allow_tr", "1") }
        Robolectric.buildService(NorvivexService::class.java).create()
        val events = SseEventSourceManager("https://127.0.0.1:${server.gateway.port()}/actions/events/subscribe/sse",
            AppProvider.app!!.getTrafficRecorder())
        try {
            events.subscribe("Bearer none").subscribe({}, {})
            val app = RuntimeEnvironment.getApplication()
            assertEquals(app.getString(R.string.error_tls_connect), await { ShadowToast.getTextOfLatestToast() })
        } finally {
            events.stop()
            server.close()
        }
    }
}
