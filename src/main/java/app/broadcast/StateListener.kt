package app.broadcast

import app.ptt.PttState
import app.ptt.SessionListener

internal class StateListener(val outer: BroadcastCallViewModel) : SessionListener {

    /**
     * The push-to-talk button shows whether this user's own talk request stands.
     */
    override fun onStateChanged(state: PttState) {
        outer.callCanceled.postValue(state.requested)
    }
}
