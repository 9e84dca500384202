package videocall

/** The video call's session (room, call id, member events) as the call component holds it. */
typealias VideoCallSession = VideoCallPresenter
