/*
 * An activity with no layout of its own: it takes an NFC tag from its launch intent, logs it,
 * hands it to TagTextReader with text and result handlers, and then finishes straight away.
 */
package com.norvivex.flex.service.hardware.nfc

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.call.CallControls
import app.core.TagTextReader
import app.log.AppLogger
import app.nfc.ScanResultHandler
import app.nfc.TagDiscoveredLog
import app.nfc.TagTextHandler
import org.koin.android.ext.android.inject

class NfcScanProxyActivity : AppCompatActivity()
{
    /**
     * Koin resolves this lazily, on first access, and handlers reach it through resolveService.
     */
    private val service: CallControls by inject()

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        if(intent.hasExtra(NfcAdapter.EXTRA_TAG))
        {
            // A missing or non-Tag extra gives null, which is still logged and passed on.
            val tag : Tag? = intent.extras?.getParcelable(NfcAdapter.EXTRA_TAG) as? Tag

            AppLogger.warning(TagDiscoveredLog(tag))

            TagTextReader.readTag(
                tag, TagTextHandler(this), ScanResultHandler(this)
            )
        }

        // This runs whether or not a tag extra was present.
        finish()
    }

    companion object {
        /** The call controls of [activity], for the scan result handlers. */
        fun resolveService(activity: NfcScanProxyActivity): CallControls = activity.service
    }
}
