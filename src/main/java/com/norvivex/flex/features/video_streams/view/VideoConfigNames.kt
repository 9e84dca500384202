package com.norvivex.flex.features.video_streams.view

import app.streaming.VideoCapture

// The capture screen's names for the capture configuration's fields. The screen runs while the
// capture is started, so a configuration is set.

internal var VideoCapture.VideoConfig?.cameraOn: Boolean
    get() = this!!.isCameraVideo
    set(value) { this!!.isCameraVideo = value }

internal var VideoCapture.VideoConfig?.backCamera: Boolean
    get() = this!!.isCameraBack
    set(value) { this!!.isCameraBack = value }

internal var VideoCapture.VideoConfig?.flashOn: Boolean
    get() = this!!.isCameraFlash
    set(value) { this!!.isCameraFlash = value }

internal val VideoCapture.VideoConfig?.singleCamera: Boolean
    get() = this!!.numberOfCameras <= 1
