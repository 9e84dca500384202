package videofeature

/** The video call feature as the video call screen calls it. */
typealias VideoCallFeatureApi = app.videocall.VideoCallView
