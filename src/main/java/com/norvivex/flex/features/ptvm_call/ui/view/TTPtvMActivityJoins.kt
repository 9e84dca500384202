package com.norvivex.flex.features.ptvm_call.ui.view

import app.call.ui.DorreTixController
import app.dorretix.DorreTixFeature
import app.streaming.VideoCapture

// What the PTVM call screen calls on other classes, under the names it uses.

/** The capture's settings; a capture without any gets the defaults, which the screen then edits. */
internal fun VideoCapture.getConfig(): VideoCapture.VideoConfig =
    config ?: VideoCapture.VideoConfig().also { setConfig(it) }

/** The PTVM call's screen component: the presenter that holds the running call screen. */
internal object PtvmCallComponent {
    val presenter by lazy { DorreTixController() }
}

internal fun DorreTixFeature.callComponent() = PtvmCallComponent
