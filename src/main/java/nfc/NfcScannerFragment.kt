package nfc

import android.nfc.NfcAdapter
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.connection2.AppProvider
import app.core.TagTextReader
import app.feature.FeatureHelper
import navigation.Navigator
import util.showToast

/**
 * The NFC tag scanner screen of a guard tour point: while it is resumed the activity's NFC reader
 * is on (as NfcActivity polls it); the text of the first tag read goes to NfcListenerHost's
 * listeners and the screen closes. A tag that can't be read shows why, and the reader stays on.
 */
class NfcScannerFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        NfcAdapter.getDefaultAdapter(activity)?.enableReaderMode(activity, { tag ->
            activity.runOnUiThread { TagTextReader.readTag(tag, ::onTagText) { error -> context?.showToast(error.messageRes, Toast.LENGTH_SHORT) } }
        }, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_NFC_F or
            NfcAdapter.FLAG_READER_NFC_V or NfcAdapter.FLAG_READER_NFC_BARCODE or NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS, null)
    }

    override fun onPause() {
        activity?.let { NfcAdapter.getDefaultAdapter(it)?.disableReaderMode(it) }
        super.onPause()
    }

    private fun onTagText(text: String) {
        FeatureHelper(NfcListenerHost::class.java).whenEnabled { it.dispatch(text) }
        AppProvider.app?.get(Navigator::class.java)?.close(NfcScannerFragment::class.java)
    }
}
