package app.calls

import android.os.Looper
import app.connection2.AppProvider
import app.connection2.MessageType
import app.contacts.ContactStore
import app.videocall.VideoCallComponent
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import connection2.ConnectionApi
import connection2.ReconnectLoop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import videocall.VideoCallState
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList

/** The 1:1 video call machine (C9) on the app's hub: a peer's call rings here, the accept starts it under the state the main screen restores. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class VideoCallMachineTest {
    private val link by lazy { AppProvider.container!!.get(connection2.ConnectionManager::class.java) as ReconnectLoop }
    private val server by lazy { link.connectionManager }

    @After
    fun stop() {
        link.connectionManager = server // the hub outlives the test
        stopKoin()
    }

    private fun <T : Any> await(value: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun peersCallRingsAndTheAcceptStartsTheVideoSession() {
        val hub = AppProvider.container!!
        val sent = CopyOnWriteArrayList<NorvivexProto.Notification>()
        server
        link.connectionManager =
            Proxy.newProxyInstance(ConnectionApi::class.java.classLoader, arrayOf(ConnectionApi::class.java)) { _, m, args ->
                if (m.name.startsWith("sendMessage") && args[0] == MessageType.Notification) sent += (args[1] as MessageLite.Builder).build() as NorvivexProto.Notification
                if (m.returnType == java.lang.Boolean.TYPE) false else null
            } as ConnectionApi
        val contacts = hub.get(ContactStore::class.java)
        val ben = contacts.findContact(12, "ben").apply { uid = 3; id = 3 }
        contacts.addContact(ben)
        val session = GlobalContext.get().get<VideoCallComponent>().getEventBus() as CallSession
        val machine = session.stateMachine

        session.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType("VIDEO_NORVIVEX_INCOMING_CALL").setActor(3).build())
        await { machine.currentState() as? VideoCallState.IncomingRinging }
        assertEquals(listOf(3), await { sent.firstOrNull { it.type == "VIDEO_NORVIVEX__OUTGOING_RINGING" } }.receiversList)

        session.fire(CallEventSink.EventAccept(ben))
        val started = await { machine.currentState() as? VideoCallState.Started }
        assertEquals(3, started.sessionId)
        await { sent.firstOrNull { it.type == CallSession.CALL_START } }
        session.stop()
        await { machine.isIdle().takeIf { it } }
    }
}
