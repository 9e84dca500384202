package connection

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import app.connection2.AppProvider
import app.connection2.EventHandler
import app.contacts.ContactStore
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.service.NorvivexService
import com.norvivex.flex.service.connection.local.Local
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
import connection2.ConnectionInfo.ConnectionState
import connection2.WifiConnectionManager
import org.junit.After
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.MulticastSocket

/**
 * In local-group mode the service's start sequence runs the Wi-Fi multicast manager, and the
 * group follows Wi-Fi. Its connect() sits behind the genuine-build check, so the test hands the manager the
 * multicast connection that connect() builds past it (as ServerSessionTest does for the server link); the app's
 * Wi-Fi receiver starts it. The peer is a socket of this machine in the group that the app joins.
 */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class LocalGroupTest {
    private var peer: MulticastSocket? = null

    @After
    fun stop() {
        peer?.close()
        (AppProvider.app?.getConnectionManager()?.connectionManager as? WifiConnectionManager)?.stop()
        stopKoin()
    }

    @Test
    fun groupFollowsWifiAndAPeersRegistrationMakesItAContact() {
        val app = RuntimeEnvironment.getApplication()
        val hub = AppProvider.app!!
        hub.settings.preferences.edit().putString("operation_mode", "local").commit()
        Robolectric.buildService(NorvivexService::class.java).create()
        val loop = hub.getConnectionManager()
        val wifi = loop.connectionManager as WifiConnectionManager
        val port = DatagramSocket(0).use { it.localPort } // the direct group: unicast on it, the group on the next port
        val connection = MulticastConnection(app, ConnectionConfig(user = "anna", directGroup = "$port"), object : EventHandler {
            override fun onStart() = loop.serviceManagers.onStart()
            override fun logEvent(logLevel: Int, flags: Int, vararg args: Any?) = loop.serviceManagers.logEvent(logLevel, flags, *args)
        }, loop.serviceManagers, loop.settings)
        wifi.connection = connection
        val peer = MulticastSocket(port + 1).apply { joinGroup(connection.group); soTimeout = 5000 }.also { peer = it }
        val received = { match: (Local.Header) -> Boolean ->
            generateSequence { DatagramPacket(ByteArray(1024), 1024).also { peer.receive(it) } }
                .map { Local.Header.parseFrom(it.data.copyOf(it.length)) }.first { it.reg.name == "anna" && match(it) }
        }
        val wifiUp = { up: Boolean ->
            shadowOf(app.getSystemService(ConnectivityManager::class.java)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(if (up) NetworkInfo.DetailedState.CONNECTED else NetworkInfo.DetailedState.DISCONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, up))
            app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            shadowOf(Looper.getMainLooper()).idle()
        }

        wifiUp(true)
        received { it.reg.status == Local.Registration.Status.Announce }
        HubLink.await { loop.getConnectionState().state.takeIf { it == ConnectionState.Synchronised } }

        val ben = Local.Header.newBuilder().setSession(77).setTimestamp(System.currentTimeMillis())
            .setReg(Local.Registration.newBuilder().setName("ben").setFirstReg(1)).build().toByteArray()
        peer.send(DatagramPacket(ben, ben.size, connection.group, port + 1))
        HubLink.await { hub.get(ContactStore::class.java).getContact(77)?.name?.takeIf { it == "ben" } }

        wifiUp(false)
        HubLink.await { loop.getConnectionState().state.takeIf { it == ConnectionState.WaitingReconnect } }
        assertNull(wifi.connection)
        received { it.reg.status == Local.Registration.Status.Logout } // the app leaves the group with a logout
    }
}
