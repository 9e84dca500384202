package com.norvivex.flex.features.ptvm_call.ui.view

import app.streaming.VideoCapture

// What the PTVM call screen calls on other classes, under the names it uses.

/** The capture's settings; a capture without any gets the defaults, which the screen then edits. */
internal fun VideoCapture.getConfig(): VideoCapture.VideoConfig =
    config ?: VideoCapture.VideoConfig().also { setConfig(it) }
