package app.ptt

import android.os.Looper
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import connection2.ConnectionApi
import connection2.ReconnectLoop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** The PTT engine (job 1) on the app's hub: a press asks the server for the floor, its grant names the holder by session, a release gives the floor back. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PttEngineTest {
    private val link by lazy { AppProvider.container!!.get(connection2.ConnectionManager::class.java) as ReconnectLoop }
    private val server by lazy { link.connectionManager }

    @After
    fun stop() {
        link.connectionManager = server // the hub outlives the test
        stopKoin()
    }

    @Test
    fun pressRequestsTheFloorAndTheGrantNamesItsHolder() {
        val hub = AppProvider.container!!
        val sent = CopyOnWriteArrayList<NorvivexProto.PttRequest>()
        server
        link.connectionManager =
            Proxy.newProxyInstance(ConnectionApi::class.java.classLoader, arrayOf(ConnectionApi::class.java)) { _, m, args ->
                if (m.name.startsWith("sendMessage") && args[0] == MessageType.PttRequest) sent += (args[1] as MessageLite.Builder).build() as NorvivexProto.PttRequest
                if (m.returnType == java.lang.Boolean.TYPE) false else null
            } as ConnectionApi
        val ptt = hub.get(CallServiceContract::class.java)
        val ben = hub.get(ContactStore::class.java).findContact(12, "ben")

        ptt.requestPtt(true, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), sent.map { it.start })
        assertTrue(ptt.state.requested)

        // The server grants the floor to a session: the engine names that user as its holder.
        (ptt as MessageSink).onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(12).setGrantedInfo("ben").build())
        assertEquals(ben, ptt.state.grantedUser)

        ptt.requestPtt(false, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), sent.map { it.start })
        assertFalse(ptt.state.requested)
        ptt.onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().build())
        assertNull(ptt.state.grantedUser)
    }
}
