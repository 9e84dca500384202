package com.norvivex.flex.features.emergency.view

import app.streaming.VideoCapture

// The video emergency screen's names for the capture configuration's fields.

/** The capture's configuration; a capture without one gets the defaults, kept for later changes. */
internal fun VideoCapture.getConfig(): VideoCapture.VideoConfig =
    config ?: VideoCapture.VideoConfig().also { setConfig(it) }

internal var VideoCapture.VideoConfig.cameraEnabled: Boolean
    get() = isCameraVideo
    set(value) { isCameraVideo = value }

internal var VideoCapture.VideoConfig.backCamera: Boolean
    get() = isCameraBack
    set(value) { isCameraBack = value }

internal var VideoCapture.VideoConfig.flashEnabled: Boolean
    get() = isCameraFlash
    set(value) { isCameraFlash = value }

internal val VideoCapture.VideoConfig.singleCamera: Boolean
    get() = numberOfCameras <= 1
