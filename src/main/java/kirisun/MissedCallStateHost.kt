package kirisun

/** What shows the missed-call state (the handset's LED): its current state and the move to another. */
interface MissedCallStateHost {
    val currentState: MissedCallState

    fun transition(state: MissedCallState)
}
