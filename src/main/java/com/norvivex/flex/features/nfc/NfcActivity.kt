/*
 * Reads NFC tags only while the screen is in the foreground. onCreate needs an enabled default
 * NfcAdapter; without one it opens the NFC settings screen and finishes. onResume turns on reader
 * mode with NfcReaderCallback, and onPause turns it off.
 */
package com.norvivex.flex.features.nfc

import android.content.Intent
import android.nfc.NfcAdapter
import android.os.Bundle
import android.provider.Settings
import app.ptt5.BatteryStatusFragment
import app.startup2.BaseFlexActivity
import app.util.showToast
import com.norvivex.flex.ctech.R
import nfc.NfcReaderCallback
import nfc.NfcViewModel
import org.koin.android.viewmodel.ext.android.viewModel

class NfcActivity : BaseFlexActivity() {

    private lateinit var nfcAdapter: NfcAdapter

    val viewModel = viewModel<NfcViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_nfc)

        // Runs only on first creation, because after a recreation the fragment manager restores
        // the tagged fragment on its own.
        if(savedInstanceState == null) {
            with(supportFragmentManager) {
                beginTransaction()
                    .add(BatteryStatusFragment(), "power_wake_lock_fragment")
                    .commit()
            }
        }

        // Null when the device has no adapter or NFC is turned off, and both cases take the
        // settings path.
        val adapter = NfcAdapter.getDefaultAdapter(this)
                ?.takeIf(NfcAdapter::isEnabled)

        if(adapter == null) {
            startActivity(Intent(Settings.ACTION_NFC_SETTINGS))

            // Calling finish() inside onCreate skips onResume and onPause, so the unassigned
            // lateinit nfcAdapter is never read.
            finish()
            showToast(R.string.nfc_required_message, NO_FLAGS)

            return
        }

        nfcAdapter = adapter
    }

    override fun onPause() {
        nfcAdapter.disableReaderMode(this)

        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Polls for NFC-A, B, F, V and barcode tags without platform sounds and passes no extras
        // bundle.
        nfcAdapter.enableReaderMode(
                this,
                NfcReaderCallback(this),
                NfcAdapter.FLAG_READER_NFC_A or
                        NfcAdapter.FLAG_READER_NFC_B or
                        NfcAdapter.FLAG_READER_NFC_F or
                        NfcAdapter.FLAG_READER_NFC_V or
                        NfcAdapter.FLAG_READER_NFC_BARCODE or
                        NfcAdapter.FLAG_READER_NO_PLATFORM_SOUNDS,
                null
        )
    }

    companion object {
        private const val NO_FLAGS = 0
    }
}
