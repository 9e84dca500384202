/*
 * Reacts to each encryption toggle by posting a PTT-state refresh for the fragment onto UiThread2,
 * with failures sent to PttFragment.ErrorLogger.
 */
package app.ptt5

import app.core.UiThread2
import app.encryption.EncryptionObserver as ToggleListener

class ActivityCallback(val fragment: PttFragment) : ToggleListener {
    override fun onEncryptionChanged(enabled: Boolean) {
        UiThread2.execute(PttFragment.RefreshPttStateTask(fragment), PttFragment.ErrorLogger)
    }
}
