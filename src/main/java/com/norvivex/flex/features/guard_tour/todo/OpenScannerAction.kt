/*
 * Launches the QR or NFC scanner screen through the view model's feature launcher, chosen by the
 * loaded data's guard mode; any other mode does nothing.
 */
package com.norvivex.flex.features.guard_tour.todo

import com.norvivex.connectiongateway.retrofit.pelletia.dto.GuardMode
import nfc.NfcScannerFragment
import koin.QrScannerFragment

class OpenScannerAction(
    private val presenter: WelsaFenTodoViewModel
) : (WelsaFenTodoState.Data) -> Unit {
    override fun invoke(data: WelsaFenTodoState.Data) {
        when (data.type) {
            // The launcher receives the scanner fragment class's canonical name, not an instance.
            GuardMode.QR -> presenter.featureLauncher.launch(
                QrScannerFragment::class.java.canonicalName
            )
            GuardMode.NFC -> presenter.featureLauncher.launch(
                NfcScannerFragment::class.java.canonicalName
            )
            else -> {}
        }
    }
}
