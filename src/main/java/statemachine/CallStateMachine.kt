package statemachine

import events.ServiceHandle

/**
 * The hub's call state machine (the voice session): idle until a call's state is set, features
 * register the idle state's handlers by key, the audio side puts it on hold for a phone call.
 */
interface CallStateMachine : StateMachine, ServiceHandle {
    fun stop()

    /** Ends whatever runs and frees the machine (the service stops). */
    fun release()

    /** Adds a feature's handlers to the idle state, under a key (a later one replaces it). */
    fun register(key: String, init: (State) -> Unit)

    fun unregister(key: String)

    fun transitionTo(state: State)

    /** Back to idle. */
    fun reset()

    fun isIdle(): Boolean

    fun isOnHold(): Boolean

    /** Holds the running call's state while a phone call takes the audio; reset or a new state ends it. */
    fun hold()

    /** Runs the running call's entry actions again, so its screen comes back (the main screen resumes it). */
    fun resumeCall() = currentState().onSetListeners.forEach { it() }
}
