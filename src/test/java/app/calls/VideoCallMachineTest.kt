package app.calls

import app.connection2.MessageType
import app.videocall.VideoCallComponent
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import videocall.VideoCallState

/** The 1:1 video call machine on the app's hub: a peer's call rings here, the accept starts it under the state the main screen restores. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class VideoCallMachineTest {
    @After
    fun stop() = stopKoin()

    @Test
    fun peersCallRingsAndTheAcceptStartsTheVideoSession() {
        val link = HubLink()
        val sent = { type: String -> link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull { it.type == type } }
        val ben = link.addContact("ben", 3)
        val session = GlobalContext.get().get<VideoCallComponent>().getEventBus() as CallSession
        val machine = session.stateMachine

        session.onMessage(MessageType.Notification, NorvivexProto.Notification.newBuilder().setType("VIDEO_NORVIVEX_INCOMING_CALL").setActor(3).build())
        await { machine.currentState() as? VideoCallState.IncomingRinging }
        assertEquals(listOf(3), await { sent("VIDEO_NORVIVEX__OUTGOING_RINGING") }.receiversList)

        session.fire(CallEventSink.EventAccept(ben))
        val started = await { machine.currentState() as? VideoCallState.Started }
        assertEquals(3, started.sessionId)
        await { sent(CallSession.CALL_START) }
        session.stop()
        await { machine.isIdle().takeIf { it } }
    }
}
