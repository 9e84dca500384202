/*
 * Handles a failed tag read: it resolves the error's message resource to text, logs that text as a
 * warning, then shows it through the activity's resolved service.
 */
package app.nfc

import app.core.TagTextReader
import app.log.AppLogger
import com.norvivex.flex.service.hardware.nfc.NfcScanProxyActivity

class ScanResultHandler(
    val activity: NfcScanProxyActivity
) : (TagTextReader.ReadError) -> Unit {

    override fun invoke(error: TagTextReader.ReadError) {
        val message = NfcScanProxyActivity.resolveService(activity).getString3(error.messageRes)

        AppLogger.warning { "onFailure: error=$message" }

        NfcScanProxyActivity.resolveService(activity).showMessage(message)
    }
}
