package videocall

/**
 * The 1:1 video call machine's states (app.calls.CallSession) under the names the main screen's call
 * restore matches: the call under way, a peer's call ringing here, the local call waiting for the peer
 * and the peer's phone ringing.
 */
object VideoCallState {
    typealias Started = app.calls.CallSession.CallEventState
    typealias IncomingRinging = app.calls.CallSession.SessionHolder
    typealias OutgoingCall = app.calls.CallSession.IncomingEvent
    typealias OutgoingRinging = app.calls.CallSession.ChannelState
}
