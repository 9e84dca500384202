/*
 * Logs the text read from a tag as a warning, then passes that text to the activity's resolved
 * service through showCaller.
 */
package app.nfc

import app.log.AppLogger
import com.norvivex.flex.service.hardware.nfc.NfcScanProxyActivity

class TagTextHandler(
    val activity: NfcScanProxyActivity
) : (String) -> Unit {

    override fun invoke(tagText: String) {
        AppLogger.warning { "onTagDiscovered: onSuccess=$tagText" }
        NfcScanProxyActivity.resolveService(activity).showCaller(tagText)
    }
}
