/*
 * A long click toggles the fragment's encryption state and always reports the event as consumed.
 */
package app.ptt5

import android.view.View

class FragmentLongClickListener(private val fragment: PttFragment) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        fragment.encryptionState.toggleEncryption()
        return true
    }

}
