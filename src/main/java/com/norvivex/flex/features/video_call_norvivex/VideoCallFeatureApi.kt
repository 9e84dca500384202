package com.norvivex.flex.features.video_call_norvivex

/** The video call feature as the call presenter calls it. */
typealias VideoCallFeatureApi = app.videocall.VideoCallView
