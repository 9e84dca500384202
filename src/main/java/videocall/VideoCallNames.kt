package videocall

/** The video call screen (TTVideoActivity) as the video call feature shows and hides it. */
typealias VideoCallScreen = VideoCallView

/** The video call feature as its screens and dialog call it. */
typealias VideoCallFeatureApi = app.videocall.VideoCallView
