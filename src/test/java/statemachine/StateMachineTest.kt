package statemachine

import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit

class StateMachineTest {
    class Ring : Event
    class Answer : Event

    private val timer = TestScheduler()
    private val sm = object : AbstractStateMachine(Schedulers.trampoline(), Schedulers.trampoline(), timer) {}
    private val connected = object : State(timer) {}
    private val ringing = object : State(timer) {
        init {
            event(Answer::class) { sm.setState(connected) }
            timeout(30, TimeUnit.SECONDS, Ring::class, onTimeout = { sm.setState(idle) })
        }
    }
    private val idle: State = object : State(timer) {
        init { event(Ring::class) { sm.setState(ringing) } }
    }

    @Test
    fun eventsMoveTheCurrentStateAndOnlyItsHandlersRun() {
        assertTrue(sm.currentState() is AbstractStateMachine.NoState)
        var setCalls = 0
        ringing.onSet { setCalls++ }
        sm.setState(idle)
        sm.fire(Answer())
        assertSame(idle, sm.currentState())
        sm.fire(Ring())
        assertSame(ringing, sm.currentState())
        assertEquals(1, setCalls)
        sm.fire(Answer())
        assertSame(connected, sm.currentState())
    }

    @Test
    fun timeoutRestartsOnItsEventAndFiresWhenItRunsOut() {
        sm.setState(idle)
        sm.fire(Ring())
        timer.advanceTimeBy(20, TimeUnit.SECONDS)
        ringing.fire(Ring())
        timer.advanceTimeBy(20, TimeUnit.SECONDS)
        assertSame(ringing, sm.currentState())
        timer.advanceTimeBy(10, TimeUnit.SECONDS)
        assertSame(idle, sm.currentState())
    }
}
