package app.call7

import android.os.Looper
import app.bridevel.CallManager2
import app.connection2.AppProvider
import app.connection2.MessageType
import app.features2.FeatureManager
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.app.main.FlexApplication
import com.norvivex.flex.start.StartApp
import connection2.ConnectionApi
import connection2.ReconnectLoop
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** The individual call (C1) on the app's hub: an outgoing call asks the server for the callee's session and ends when nobody answers in 30 s. */
@RunWith(StartApp.HostRunner::class)
@Config(application = FlexApplication::class)
class IndividualCallTest {
    private val timers = TestScheduler()
    private val link by lazy { AppProvider.container!!.get(connection2.ConnectionManager::class.java) as ReconnectLoop }
    private val server by lazy { link.connectionManager }

    @After
    fun stop() {
        link.connectionManager = server // the hub outlives the test
        RxJavaPlugins.reset()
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
    fun outgoingCallRequestsTheCalleeAndEndsUnansweredAfter30Seconds() {
        RxJavaPlugins.setComputationSchedulerHandler { timers }
        val hub = AppProvider.container!!
        val sent = java.util.concurrent.CopyOnWriteArrayList<Pair<MessageType, MessageLite>>()
        server
        link.connectionManager =
            Proxy.newProxyInstance(ConnectionApi::class.java.classLoader, arrayOf(ConnectionApi::class.java)) { _, m, args ->
                if (m.name.startsWith("sendMessage")) sent += args[0] as MessageType to (args[1] as MessageLite.Builder).build()
                if (m.returnType == java.lang.Boolean.TYPE) false else null
            } as ConnectionApi
        val features = hub.get(FeatureManager::class.java)
        if (features.context == null) features.context = RuntimeEnvironment.getApplication()
        features.enableFeature(CallManager2::class.java)
        val machine = hub.get(app.callstatemachine.CallStateMachine::class.java)
        val ben = User2().apply { id = 3; index = 12; online = true; username = "ben" }

        // The hub's machine and the features run on their own threads.
        machine.fire(CallSuccessEvent(ben, {}))
        val request = await { sent.firstOrNull { it.first == MessageType.CallReq } }.second as NorvivexProto.CallReq
        assertEquals(12, request.calledSession)
        assertFalse(request.directThrough)
        assertTrue(machine.currentState() is CallController.OutgoingCallState)
        Thread.sleep(200) // the ring timer is set just after the request goes out

        timers.advanceTimeBy(29, TimeUnit.SECONDS)
        assertTrue(machine.currentState() is CallController.OutgoingCallState)
        timers.advanceTimeBy(1, TimeUnit.SECONDS)
        await { sent.firstOrNull { it.first == MessageType.CallEnd } }
        await { machine.isIdle().takeIf { it } }
    }
}
