package app.callstate

import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import statemachine.Event
import statemachine.State

/** The hub's call state machine: the idle state answers with the features' registered handlers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CallStateMachineImplTest {
    private class CallRequest : Event
    private class HangUp : Event
    private class InCall : State()

    @Test
    fun idleHandlersStartACallAndResetEndsIt() {
        val machine = CallStateMachineImpl(null, Schedulers.trampoline())
        val seen = mutableListOf<String>()
        machine.register("i0") { idle ->
            idle.onSet { seen += "idle" }
            idle.event(CallRequest::class) { machine.transitionTo(InCall().apply { event(HangUp::class) { machine.reset() } }) }
        }
        assertTrue(machine.isIdle())
        machine.hold()
        assertFalse("an idle machine has nothing to hold", machine.isOnHold())

        machine.fire(CallRequest())
        assertTrue(machine.currentState() is InCall)
        machine.hold()
        assertTrue(machine.isOnHold())

        machine.fire(HangUp())
        assertTrue(machine.isIdle())
        assertFalse("a new state ends the hold", machine.isOnHold())

        // Without the feature's handlers the idle state ignores a call request.
        machine.unregister("i0")
        machine.fire(CallRequest())
        assertTrue(machine.isIdle())
        assertEquals(listOf("idle", "idle"), seen)
    }
}
