package app.videocall

/**
 * The drawer's and the feature registry's name for the 1:1 video call feature.
 */
typealias VideoCallFeature = VideoCallPlugin
