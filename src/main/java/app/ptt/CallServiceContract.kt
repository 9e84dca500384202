package app.ptt

import events.ServiceHandle

/**
 * The push-to-talk engine: presses and releases from every source, the floor state, blocking.
 * A source (0 to 7) names the button or key that pressed; 0 is the screen button, -1 releases all.
 */
interface CallServiceContract : ServiceHandle {
    val isPttPressed: Boolean
    val state: PttState
    /** The screens' name for [state]. */
    val pttState: PttState get() = state

    fun requestPtt(pressed: Boolean, source: Int)

    /** The button controller's names for [requestPtt] and [isSourcePressed]. */
    fun setPtt(pressed: Boolean, type: Int) = requestPtt(pressed, type)
    fun isPttPressed(type: Int): Boolean = isSourcePressed(type)

    fun isSourcePressed(source: Int): Boolean

    fun setBlocked(blocked: Boolean)

    /** An emergency transmits: its PTT requests go to the server even in a channel without a PTT queue. */
    fun setEmergencyTransmit(active: Boolean)

    fun notifyCurrentState()

    fun onPttConfigChanged()
}
