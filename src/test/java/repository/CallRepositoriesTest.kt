package repository

import app.connection2.MessageType
import app.contacts.ContactStore
import app.model.Channel2
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import messaging.MessageSender
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/** The FDX call's signalling and server data, as the call machines and controllers use them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallRepositoriesTest {
    private val me = User2().apply { id = 1 }
    private val peer = User2().apply { id = 7 }
    private val sent = mutableListOf<Pair<MessageType, MessageLite>>()

    private fun <T> fake(type: Class<T>, answer: (String, Array<Any?>) -> Any?): T =
        type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, m, args ->
            val a = args ?: emptyArray()
            answer(m.name, a) ?: when (m.returnType) {
                java.lang.Boolean.TYPE -> false
                Integer.TYPE -> 0
                else -> null
            }
        })

    private val contacts = fake(ContactStore::class.java) { name, args ->
        when (name) {
            "getSelected" -> me
            "getContact", "getContactById" -> listOf(me, peer).firstOrNull { it.id == args[0] }
            else -> null
        }
    }
    private val connection = fake(ConnectionManager::class.java) { name, args ->
        if (name == "send" || name == "sendMessage") sent += (args[0] as MessageType) to (args[1] as MessageLite.Builder).build()
        null
    }
    private val fdx = app.callevents.CallEventNames()

    private fun notifications() = sent.map { it.second as NorvivexProto.Notification }

    @Test
    fun signallingSendsTheKindsTypesToTheCalledUsers() {
        val repository = CallNotificationRepository(fdx, MessageSender({ it.run() }, connection, contacts))
        repository.callTo(listOf(7, 8), direct = true)
        repository.rejectCalroVel(7, cancelled = false, disconnected = true)
        repository.updateActiveUsers(listOf(7))
        // FDX has no mic message: nothing is sent for it.
        repository.showMicOn(7)
        assertEquals(listOf("FDX_NORVIVEX_INCOMING_CALL_DIRECT", "FDX_NORVIVEX_CALL_STOP_BUSY", "FDX_NORVIVEX_CALL_PING"),
            notifications().map { it.type })
        assertEquals(listOf(7, 8), notifications()[0].receiversList)
        assertTrue(notifications().all { it.actor == 1 })
    }

    @Test
    fun serverDataKeepsTheKindsNotificationsAndWhoHoldsTheFloor() {
        val repository = CallDataRepository(fdx, contacts)
        val types = repository.notificationObservable().map { it.type }.test()
        val floor = repository.pttStateObservable().map { it.first to it.second.id }.test()
        repository.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType("PTV_NORVIVEX_PTT_ON").build())
        repository.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType("FDX_NORVIVEX_PTT_ON").build())
        repository.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(7).setUserId(7).build())
        repository.onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(7).build())
        repository.onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(0).build())
        types.assertValues("FDX_NORVIVEX_PTT_ON")
        floor.assertValues(true to 7, false to 7)
    }

    @Test
    fun aCallsChannelNamesItsUsersForTheCallConfig() {
        CallChannelRepository(connection).createChannel("fdx call #12", 1, listOf(1, 7), outgoing = true, isGroupCall = true)
        val state = sent.single().second as NorvivexProto.ChannelState
        val channel = Channel2().apply {
            name = state.name
            state.configList.forEach { putAttribute(it.key, it.value) }
        }
        val config = CallConfig(contacts)
        assertTrue(config.handles(channel))
        assertFalse(config.handles(Channel2().apply { name = "fdx call #13" }))
        assertFalse(config.isCurrentUserPreventAutoCloseCalls())
    }
}
