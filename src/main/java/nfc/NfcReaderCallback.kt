package nfc

import android.nfc.NfcAdapter
import android.nfc.Tag
import app.core.TagTextReader
import app.log.AppLogger
import com.norvivex.flex.features.nfc.NfcActivity

/**
 * Reader-mode callback of [NfcActivity]: reads the text of each discovered tag and hands it, or
 * the reason it could not be read, to the screen on its main thread.
 */
class NfcReaderCallback(private val activity: NfcActivity) : NfcAdapter.ReaderCallback {
    override fun onTagDiscovered(tag: Tag) {
        AppLogger.error(TagDiscoveredLog(tag))
        activity.runOnUiThread {
            TagTextReader.readTag(tag, OnTagTextReceived(activity), ShowFailureReason(activity))
        }
    }
}
