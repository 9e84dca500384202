package app.call7

import app.bridevel.CallManager2
import app.connection2.MessageType
import app.features2.FeatureManager
import app.model.User2
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.HubLink
import com.norvivex.flex.start.HubLink.Companion.await
import com.norvivex.flex.start.StartApp
import io.reactivex.plugins.RxJavaPlugins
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

/** The individual call on the app's hub: an outgoing call asks the server for the callee's session and ends when nobody answers in 30 s (C1); a call request from the server rings, the ring dialog's accept answers it (C2). */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class IndividualCallTest {
    private val timers = TestScheduler()

    @After
    fun stop() {
        RxJavaPlugins.reset()
        stopKoin()
    }

    @Test
    fun outgoingCallRequestsTheCalleeAndEndsUnansweredAfter30Seconds() {
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallManager2::class.java)
        val machine = link.hub.get(app.callstatemachine.CallStateMachine::class.java)
        val ben = User2().apply { id = 3; index = 12; online = true; username = "ben" }

        // The hub's machine and the features run on their own threads.
        machine.fire(CallSuccessEvent(ben, {}))
        val request = await { link.sent<NorvivexProto.CallReq>(MessageType.CallReq).firstOrNull() }
        assertEquals(12, request.calledSession)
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
    fun serversCallRequestRingsAndTheDialogsAcceptAnswersIt() {
        val link = HubLink()
        val features = link.hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallManager2::class.java)
        val calls = features.getFeature(CallManager2::class.java)
        val machine = link.hub.get(app.callstatemachine.CallStateMachine::class.java)
        link.addContact(12, "ben", 3)

        calls.callOptions.onMessage(MessageType.CallReq, NorvivexProto.CallReq.newBuilder().setCallingSession(12).build())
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
}
