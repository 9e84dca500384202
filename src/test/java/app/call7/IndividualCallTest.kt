package app.call7

import app.bridevel.CallManager2
import app.connection2.AppProvider
import app.connection2.MessageType
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import io.reactivex.plugins.RxJavaPlugins
import android.view.MotionEvent
import com.norvivex.flex.ctech.R
import app.navigation.Navigator
import com.norvivex.flex.features.individual_call.view.BrideVelActivity
import com.norvivex.flex.features.individual_call.view.BrideVelDialogOut
import com.norvivex.flex.service.NorvivexService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The individual call on the app's hub: an outgoing call asks the server for the callee's session and ends when nobody answers in 30 s, or when the server declines it; a call request from the server rings, the ring dialog's accept answers it; the answered call opens its screen, whose PTT button asks for the floor, and the server's call end closes it. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class IndividualCallTest {
    private val timers = TestScheduler()

    @After
    fun stop() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    /** The call feature running on the link's hub, as the feature manager enables it. */
    private fun HubLink.callManager(): CallManager2 {
        val features = hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallManager2::class.java)
        return features.getFeature(CallManager2::class.java)
    }

    @Test
    fun outgoingCallRequestsTheCalleeAndEndsUnansweredAfter30Seconds() {
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        val link = HubLink()
        link.callManager()
        val machine = link.hub.get(app.callstatemachine.CallStateMachine::class.java)
        val ben = User2().apply { id = 3; index = 3; online = true; username = "ben" }

        // The hub's machine and the features run on their own threads.
        machine.fire(CallSuccessEvent(ben, {}))
        val request = await { link.sent<NorvivexProto.CallReq>(MessageType.CallReq).firstOrNull() }
        assertEquals(3, request.calledSession)
        assertFalse(request.directThrough)
        assertTrue(machine.currentState() is CallController.OutgoingCallState)
        Thread.sleep(200) // the ring timer is set just after the request goes out

        timers.advanceTimeBy(29, TimeUnit.SECONDS)
        assertTrue(machine.currentState() is CallController.OutgoingCallState)
        timers.advanceTimeBy(1, TimeUnit.SECONDS)
        await { link.sent<NorvivexProto.CallEnd>(MessageType.CallEnd).firstOrNull() }
        await { machine.isIdle().takeIf { it } }
    }

    @Test
    fun declinedCallClosesItsRingDialogAndTellsTheCalleeItWasMissed() {
        val link = HubLink()
        val calls = link.callManager()
        val machine = link.hub.get(app.callstatemachine.CallStateMachine::class.java)
        val navigator = link.hub.get(Navigator::class.java)
        val ben = link.addContact("ben", 3).apply { online = true }

        machine.fire(CallSuccessEvent(ben, {}))
        await { link.sent<NorvivexProto.CallReq>(MessageType.CallReq).firstOrNull() }
        assertTrue(navigator.isShown(BrideVelDialogOut::class.java))
        // The server declines for a callee who declines and for one who is busy in another call.
        calls.callOptions.onMessage(MessageType.CallRes, NorvivexProto.CallRes.newBuilder().setResult(NorvivexProto.CallRes.Result.decline).build())
        await { machine.isIdle().takeIf { it } }
        assertFalse(navigator.isShown(BrideVelDialogOut::class.java))
        val missed = await { link.sent<NorvivexProto.Notification>(MessageType.Notification).firstOrNull() }
        assertEquals("INDIVIDUAL_CALL_MISSED", missed.type)
        assertEquals(listOf(3), missed.receiversList)
    }

    @Test
    fun serversCallRequestRingsAndTheDialogsAcceptAnswersIt() {
        val link = HubLink()
        val calls = link.callManager()
        val machine = link.hub.get(app.callstatemachine.CallStateMachine::class.java)
        link.addContact("ben", 3)

        calls.callOptions.onMessage(MessageType.CallReq, NorvivexProto.CallReq.newBuilder().setCallingSession(3).build())
        val ringing = await { machine.currentState() as? CallController.IncomingCallState }
        assertEquals("ben", ringing.call.user!!.username)

        calls.callStateHolder.acceptCall()
        await { machine.currentState() as? CallController.ConnectedState }
        val answer = await { link.sent<NorvivexProto.CallRes>(MessageType.CallRes).firstOrNull() }
        assertEquals(NorvivexProto.CallRes.Result.accept, answer.result)
        calls.callStateHolder.endCall()
        await { link.sent<NorvivexProto.CallEnd>(MessageType.CallEnd).firstOrNull() }
        await { machine.isIdle().takeIf { it } }
    }

    @Test
    fun answeredCallOpensItsScreenWhosePttAsksForTheFloorAndTheServersCallEndClosesIt() {
        Robolectric.buildService(NorvivexService::class.java).create()
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        features.enableFeature(CallManager2::class.java)
        val calls = features.getFeature(CallManager2::class.java)
        // ben as the server announces him
        AppProvider.app!!.userMessageHandler.onMessage(MessageType.UserState, NorvivexProto.UserState.newBuilder().setSession(3).setUserId(3).setName("ben").build())

        calls.callOptions.onMessage(MessageType.CallReq, NorvivexProto.CallReq.newBuilder().setCallingSession(3).build())
        await { link.hub.get(app.callstatemachine.CallStateMachine::class.java).currentState() as? CallController.IncomingCallState }
        calls.callStateHolder.acceptCall()
        val context = RuntimeEnvironment.getApplication()
        val opened = await { generateSequence { shadowOf(context).nextStartedActivity }.firstOrNull { it.component?.className == BrideVelActivity::class.java.name } }
        val shown = Robolectric.buildActivity(BrideVelActivity::class.java, opened).setup()
        val screen = shown.get()
        assertEquals("ben", screen.binding.textUserName.text.toString())
        assertTrue(screen.binding.textCallInfo.text.startsWith(context.getString(R.string.individual_call_direction_incoming)))

        screen.binding.pttButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        screen.binding.pttButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertEquals(listOf(true, false), await { link.sent<NorvivexProto.PttRequest>(MessageType.PttRequest).map { it.start }.takeIf { it.size == 2 } })
        calls.callOptions.onMessage(MessageType.CallEnd, NorvivexProto.CallEnd.getDefaultInstance())
        await { link.hub.get(app.callstatemachine.CallStateMachine::class.java).isIdle().takeIf { it } }
        await { screen.isFinishing.takeIf { it } }
        shown.pause().stop().destroy()
    }
}
