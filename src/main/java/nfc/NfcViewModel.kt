/*
 * Holds the call controls so the NFC handlers can reach them.
 */
package nfc

import androidx.lifecycle.ViewModel
import app.call.CallControls

class NfcViewModel(featuresFacade: CallControls) : ViewModel() {
    internal val facade = featuresFacade
}
