/*
 * Moves each PTT state change onto UiThread2, where the fragment's update task runs with
 * CallbackErrorLogger handling failures.
 */
package app.ptt5

import app.ptt.PttState
import app.ptt.SessionListener
import app.core.UiThread2

class AudioStateListener(private val fragment: PttFragment) : SessionListener {
    override fun onStateChanged(state: PttState) {
        UiThread2.execute(PttFragment.UpdatePttStateTask(fragment, state), PttFragment.CallbackErrorLogger)
    }
}
