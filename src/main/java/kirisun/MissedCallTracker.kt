package kirisun

/**
 * The journal's hold on the host: [state] is what it shows while unread missed calls remain, and
 * [active] tells whether the journal put it there (so that only the journal takes it back).
 */
class MissedCallTracker(val host: MissedCallStateHost) {
    val state: MissedCallState = MissedCallState.MissedCalls

    var active = false
}
