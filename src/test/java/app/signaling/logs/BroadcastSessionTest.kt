package app.signaling.logs

import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.Channel2
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** A broadcast call: the chosen online users listen to the caller's channel until it stops. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BroadcastSessionTest {
    private val me = User2().apply { id = 1 }
    private val peer = User2().apply { id = 7; online = true }
    private val away = User2().apply { id = 8 }
    private val sent = mutableListOf<NorvivexProto.UserState>()

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            answer(m.name, args ?: emptyArray()) ?: if (m.returnType == java.lang.Boolean.TYPE) false else null
        })

    private val connection = fake(ConnectionManager::class.java) { name, args ->
        if (name == "send" && args[0] == MessageType.UserState) sent += (args[1] as MessageLite.Builder).build() as NorvivexProto.UserState
        null
    }
    private val contacts = fake(ContactStore::class.java) { name, args ->
        when (name) {
            "getSelected" -> me
            "getContactById" -> listOf(me, peer, away).firstOrNull { it.id == args[0] }
            else -> null
        }
    }

    @Test
    fun onlineTargetsListenToTheCallersChannelUntilStop() {
        me.channel = Channel2().apply { channelId = 5 }
        val session = BroadcastSession(connection, contacts)

        assertTrue(session.startSelfBroadcast(listOf(7, 8)).blockingFirst())
        assertEquals(listOf(7 to listOf(5L)), sent.map { it.userId to it.listeningChannelsList })
        assertEquals(mapOf(7 to false), session.controller.listenerState.subscribedListeners.value)

        // The server's echo marks the user listening; the list shows it.
        session.controller.onMessage(MessageType.UserState,
            NorvivexProto.UserState.newBuilder().setSession(7).setUserId(7).addListeningChannels(5).build())
        assertEquals(listOf(peer to true), ListenerMapper(session.controller).invoke(session.controller.listenerState.subscribedListeners.value))

        session.stop()
        assertEquals(7 to listOf(-6L), sent.last().let { it.userId to it.listeningChannelsList })
        assertEquals(emptyMap<Int, Boolean>(), session.controller.listenerState.subscribedListeners.value)
    }

    @Test
    fun noChannelOrNoOnlineTargetFailsWithoutSending() {
        val session = BroadcastSession(connection, contacts)
        assertFalse(session.startSelfBroadcast(listOf(7)).blockingFirst())
        me.channel = Channel2().apply { channelId = 5 }
        assertFalse(session.startSelfBroadcast(listOf(8)).blockingFirst())
        assertTrue(sent.isEmpty())
    }
}
