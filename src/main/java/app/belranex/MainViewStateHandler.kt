/*
 * Shows an NFC feature's menu item in the main activity with the flag false; the item must be
 * non-null.
 */
package app.belranex

import com.norvivex.flex.app.main.view.MainActivity
import nfc.NfcFeature

class MainViewStateHandler(private val mainView: MainActivity) : (NfcFeature) -> Unit {

    override fun invoke(feature: NfcFeature) {
        mainView.showMenuEntry(feature.menuItem!!, false)
    }
}
