package app.ptt

import android.os.Looper
import app.connection2.MessageSink
import app.connection2.MessageType
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.StartApp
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

/** The PTT engine on the app's hub: a press asks the server for the floor, its grant names the holder by session, a release gives the floor back. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class PttEngineTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun pressRequestsTheFloorAndTheGrantNamesItsHolder() {
        val link = HubLink()
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }
        val ptt = link.hub.get(CallServiceContract::class.java)
        val ben = link.addContact("ben", 12)

        ptt.requestPtt(true, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), requests())
        assertTrue(ptt.state.requested)

        // The server grants the floor to a session: the engine names that user as its holder.
        (ptt as MessageSink).onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(12).setGrantedInfo("ben").build())
        assertEquals(ben, ptt.state.grantedUser)

        ptt.requestPtt(false, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), requests())
        assertFalse(ptt.state.requested)
        ptt.onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().build())
        assertNull(ptt.state.grantedUser)
    }

    /** Blocking (as the app does while PTT may not be used) releases a held floor, and presses ask nothing until it is lifted. */
    @Test
    fun blockingReleasesTheFloorAndDropsPresses() {
        val link = HubLink()
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }
        val ptt = link.hub.get(CallServiceContract::class.java)

        ptt.requestPtt(true, 0)
        ptt.setBlocked(true)
        ptt.requestPtt(true, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), requests())
        assertTrue(ptt.state.blocked)
        assertFalse(ptt.state.requested)
    }

    /** At most two requests go out unanswered; once the server answers, the state sync sends the pressed state again. */
    @Test
    fun unansweredRequestsWaitForTheServer() {
        val link = HubLink()
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }
        val ptt = link.hub.get(CallServiceContract::class.java)

        ptt.requestPtt(true, 0)
        ptt.requestPtt(false, 0)
        ptt.requestPtt(true, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), requests())
        (ptt as MessageSink).onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().build())
        HubLink.await { requests().takeIf { it.size == 3 } }
        assertEquals(listOf(true, false, true), requests())
    }

    /** The floor is ours (1) only when the server grants it to our own session; a grant to another announced user is "channel busy" (2). */
    @Test
    fun aGrantToAnotherUserIsBusyAndOnlyOurOwnIsTalking() {
        val link = HubLink()
        val users = link.hub.userMessageHandler
        users.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).setName("anna1").build())
        users.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(4).setUserId(4).setName("ben").build())
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        val ptt = link.hub.get(CallServiceContract::class.java)

        (ptt as MessageSink).onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(4).build())
        assertEquals(2, ptt.state.granted)
        assertEquals("ben", ptt.state.grantedUser?.name)
        ptt.onMessage(MessageType.PttUpdate, NorvivexProto.PttUpdate.newBuilder().setGrantedSession(2).build())
        assertEquals(1, ptt.state.granted)
    }

    /** A user with video calls (v_call) and no toggle PTT (t_ptt) gives the floor back when he lets go of the screen button. */
    @Test
    fun aVideoCallUsersScreenReleaseEndsTheRequest() {
        val link = HubLink()
        val requests = { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start } }
        val users = link.hub.userMessageHandler
        users.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(2).setUserId(2).setName("anna1")
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey("v_call").setValue("1")).build())
        users.onMessage(MessageType.ServerSync, NorvivexProto.ServerSync.newBuilder().setSession(2).build())
        val ptt = link.hub.get(CallServiceContract::class.java)

        ptt.requestPtt(true, 0)
        ptt.requestPtt(false, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, false), requests())
        assertFalse(ptt.state.requested)
    }
}
