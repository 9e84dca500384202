package app.callstate

import app.log.AppLogger
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import statemachine.AbstractStateMachine
import statemachine.State
import java.util.concurrent.ConcurrentHashMap

/**
 * The hub's call state machine. Its idle state carries the handlers that features register (the
 * individual call answers a call request there); a call's states replace it until reset. Hold
 * keeps the state for the length of a phone call.
 *
 * @param hub the ServiceHub that builds it (CallFactory); the machine needs nothing from it
 */
class CallStateMachineImpl @JvmOverloads constructor(
    @Suppress("unused") private val hub: Any? = null,
    scheduler: Scheduler = Schedulers.single()
) : AbstractStateMachine(scheduler, scheduler, scheduler), CallStateMachine {

    private val idleHandlers = ConcurrentHashMap<String, (State) -> Unit>()

    @Volatile
    private var onHold = false

    /** No call: the registered handlers answer the events. */
    inner class IdleState : State() {
        init {
            idleHandlers.values.forEach { it(this) }
        }
    }

    init {
        logTag = "CallStateMachine"
        setState(IdleState())
    }

    override fun register(key: String, init: (State) -> Unit) {
        idleHandlers[key] = init
        if (isIdle()) setState(IdleState())
    }

    override fun unregister(key: String) {
        if (idleHandlers.remove(key) != null && isIdle()) setState(IdleState())
    }

    override fun setState(state: State) {
        onHold = false
        super.setState(state)
    }

    override fun transitionTo(state: State) = setState(state)

    override fun reset() {
        AppLogger.verbose { "reset from ${currentState()::class.java.simpleName}" }
        setState(IdleState())
    }

    override fun isIdle(): Boolean = currentState() is IdleState

    /** The machine's states as they change (the service logs them from its start on, StartupTask). */
    val scanEvents: Observable<State> get() = currentStateObservable

    override fun isOnHold(): Boolean = onHold

    override fun hold() {
        if (!isIdle()) onHold = true
    }

    override fun stop() = reset()

    override fun release() {
        idleHandlers.clear()
        reset()
    }
}
