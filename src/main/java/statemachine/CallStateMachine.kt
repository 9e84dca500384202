package statemachine

/** The SIP (voice session) state machine that app.call6.CallStateMachine wraps: a machine that can be stopped. */
interface CallStateMachine : StateMachine {
    fun stop()
}
