package app.videocall

/** The video call component as the call's session presenter is handed it. */
typealias VideoCallInteractor = VideoCallComponent
