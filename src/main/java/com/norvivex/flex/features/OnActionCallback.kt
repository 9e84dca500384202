package com.norvivex.flex.features

import app.feature.Callback
import app.feature.MenuEntry
import app.ptt5.TextSource

/**
 * What a screen's host activity does for the screen's selection action mode: takes its menu
 * events and state text, and says whether it is ready for an action mode.
 */
interface OnActionCallback {
    val isReady: Boolean

    fun onEvent(event: MenuEntry)

    fun onStateChanged(state: TextSource)

    fun onUpdate(callback: Callback?)
}
