package app.beacon.ui

import android.content.DialogInterface

/**
 * Cancel button of the beacon maintenance dialogs: closes the dialog and confirms nothing.
 */
object AdapterCallbackOne : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}

/** ConfirmDialog's name for the same cancel listener. */
typealias CheckBoxClickListener = AdapterCallbackOne

/** BeaconSettingsDialog's name for the same cancel listener. */
typealias AdapterCallbackFour = AdapterCallbackOne
