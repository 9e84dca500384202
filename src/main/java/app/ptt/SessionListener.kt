package app.ptt

/** Told each time the push-to-talk state changes. */
interface SessionListener {
    fun onStateChanged(state: PttState)
}
