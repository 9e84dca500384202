package app.ptt

import events.AppObserver

/** Told each time the push-to-talk state changes; registers with the ServiceHub as an observer. */
interface SessionListener : AppObserver {
    fun onStateChanged(state: PttState)
}
