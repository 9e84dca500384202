/*
 * Callbacks for menu events, updates, readiness checks and TextSource state changes.
 */
package app.feature

import app.ptt5.TextSource

interface ServiceCallbacks {
    fun onEvent(event: MenuEntry)

    fun onUpdate(listener: Callback?)

    fun isReady(): Boolean

    fun onStateChanged(state: TextSource)
}
