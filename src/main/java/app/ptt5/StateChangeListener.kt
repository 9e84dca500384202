package app.ptt5

import app.core.UiThread2
import app.ptt.PttState
import app.ptt.SessionListener

class StateChangeListener(val fragment: PttFragment2) : SessionListener {
    override fun onStateChanged(state: PttState) {
        // Each change carries its own state onto UiThread2; failures go to ErrorLoggerAction2.
        UiThread2.execute(PttFragment2.UpdatePttStateAction(fragment, state), PttFragment2.ErrorLoggerAction2)
    }
}
