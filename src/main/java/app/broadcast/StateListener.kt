package app.broadcast

import app.ptt.PttState
import app.ptt.SessionHolder
import app.ptt.SessionListener

internal class StateListener(val outer: BroadcastCallViewModel) : SessionListener {

    /**
     * Any PttState other than StateUpdate throws ClassCastException.
     */
    override fun onStateChanged(state: PttState) {
        (state as SessionHolder.StateUpdate).let {
            outer.callCanceled.onNext(it.holder.value)
        }
    }
}
