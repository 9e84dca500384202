/*
 * Reacts to each encryption toggle by posting a PTT-state refresh for the owner onto UiThread2,
 * with failures going to ErrorLoggerAction.
 */
package app.ptt5

import app.core.UiThread2
import app.encryption.EncryptionObserver as ToggleListener

class SettingsListener(val owner: PttFragment2) : ToggleListener {
    override fun onEncryptionChanged(enabled: Boolean) {
        UiThread2.execute(PttFragment2.RefreshPttStateAction(owner), PttFragment2.ErrorLoggerAction)
    }
}
