/*
 * A long press flips encryption through the fragment's view model and is always consumed.
 */
package app.ptt5

import android.view.View

class LongClickHandler(val fragment: PttFragment2) : View.OnLongClickListener {
    override fun onLongClick(field: View) : Boolean {
        fragment.encryptionViewModel.toggleEncryption()
        return true
    }
}
