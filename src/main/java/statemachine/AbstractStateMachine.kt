/*
 * Runs a state machine that keeps its current state in a BehaviorSubject, so the last state set is
 * always remembered. fire pushes events into a PublishSubject that is observed on eventsScheduler,
 * and each event goes to whichever state is current when it is delivered. setState stops the
 * outgoing state and then emits the new one, whose onSet listeners run on statesScheduler. Errors
 * on the state stream go to SilentCrashHandler, and one CompositeDisposable holds both
 * subscriptions.
 */
package statemachine

import app.disposables.CompositeDisposable
import app.disposables.Disposable
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.rx.ext.addToDisposables
import app.subjects.BehaviorSubject
import app.subjects.PublishSubject
import app.reactive.Observable
import app.reactive.Scheduler

abstract class AbstractStateMachine(
    statesScheduler: Scheduler,
    eventsScheduler: Scheduler,
    val timerScheduler: Scheduler
) : StateMachine {

    override val currentStateObservable: Observable<State>
        get() = statesObservable

    private val eventSubject = PublishSubject<Event>()
    // Behaviour subject to remember last state
    private val stateSubject = BehaviorSubject<State>()
    private val statesObservable = stateSubject
    private val disposables = CompositeDisposable()
    private var stateDisposable: Disposable? = null
    /**
     * When this is set, setState and fire also write debug lines under this tag; when it is null,
     * only the verbose lines are written.
     */
    protected var logTag: String? = null
    protected val tag = "StateMachine"
    private val timeoutSubject = PublishSubject<Long>()

    /**
     * currentState returns this placeholder before any state is set, and it creates a new instance
     * on each call.
     */
    inner class NoState : State()

    /**
     * This runs before any subclass constructor body, so both subscriptions exist before a
     * subclass can call setState or fire.
     */
    init {
        CrashLog.verbose(tag, "init <- currentState=${currentState()::class.java.simpleName} set ${System.identityHashCode(this)}")

        // Subscribe to outcoming events and fire their to current State
        disposables.addToDisposables(
            eventSubject
                .observeOn(eventsScheduler)
                .subscribe {
                    // The state is read at delivery time, so an event fired just before setState
                    // may reach the new state.
                    stateSubject.value?.fire(it)
                }
        )

        // Subscribe to all state changes and notify the state's onSet listeners
        disposables.addToDisposables(
            statesObservable
                .observeOn(statesScheduler)
                .subscribe(
                    OnSetListenersNotifier, StateErrorReporter
                )
        )
        CrashLog.verbose(tag, "init -> currentState=${currentState()::class.java.simpleName} set ${System.identityHashCode(this)}")
    }

    /**
     * Runs each onSet listener of the newly emitted state, in the order the listeners were
     * registered.
     */
    object OnSetListenersNotifier : (State) -> Unit {
        override fun invoke(it: State) =
            it.onSetListeners.forEach { it() }
    }

    object StateErrorReporter : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            SilentCrashHandler(error)
        }
    }

    /**
     * Transitions state machine to given state
     */
    override fun setState(state: State) {
        CrashLog.verbose(tag, "state <- state=${state::class.java.simpleName} currentState=${currentState()::class.java.simpleName} set ${System.identityHashCode(this)}")
        logTag?.let { CrashLog.debug(it, "SM state ${currentState()::class.java.simpleName} -> ${state::class.java.simpleName} set ${System.identityHashCode(this)}") }
        // The outgoing state is stopped before the new one is emitted, so its stop always comes
        // before the new state's onSet listeners run.
        stateDisposable?.dispose()
        stateSubject.value?.stop()
        stateSubject.onNext(state)
        CrashLog.verbose(tag, "state -> state=${state::class.java.simpleName} currentState=${currentState()::class.java.simpleName} set ${System.identityHashCode(this)}")
    }

    /**
     * Fires given event to the current state.
     */
    override fun fire(event: Event) {
        CrashLog.verbose(tag, "fire <- Event ${event::class.java.simpleName} called for state ${stateSubject.value?.javaClass?.simpleName} ${System.identityHashCode(this)}")
        logTag?.let { CrashLog.debug(it, "SM Event ${event::class.java.simpleName} called " + "for state ${stateSubject.value?.javaClass?.simpleName} ${System.identityHashCode(this)} ") }
        // This only queues the event; the state handles it later on eventsScheduler, so the state
        // logged here may not be the one that handles it.
        eventSubject.onNext(event)
        CrashLog.verbose(tag, "fire -> Event ${event::class.java.simpleName} called for state ${stateSubject.value?.javaClass?.simpleName} ${System.identityHashCode(this)}")
    }

    /**
     * Returns current state of state machine
     */
    override fun currentState(): State = stateSubject.value ?: NoState()
}
