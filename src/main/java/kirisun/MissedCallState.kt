package kirisun

/** The states of the handset's missed-call LED: off (default) or showing unread missed calls. */
sealed class MissedCallState {
    object DefaultState : MissedCallState()

    object MissedCalls : MissedCallState()
}
