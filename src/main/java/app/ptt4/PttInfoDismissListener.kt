/*
 * Handles clicks on the PTT info fragment's view. Only the do-not-show-again button reacts: it
 * stores false under "cat.preference.show" and hides the dialog.
 */
package app.ptt4

import android.view.View
import androidx.core.content.edit
import com.norvivex.flex.ctech.R
import com.norvivex.flex.service.hardware.cat.PttInfoFragment

internal class PttInfoDismissListener(
    private val fragment: PttInfoFragment,
) : View.OnClickListener {

    override fun onClick(view: View) {
        if (view.id === R.id.btn_do_not_show_again) {
            // A detached fragment has a null activity, so the preference is not written, but the
            // dialog is still hidden. The KTX edit block applies the change without waiting for it
            // to be written.
            fragment.activity?.let { activity ->
                fragment.settings.getPreferences(activity).edit {
                    putBoolean("cat.preference.show", false)
                }
            }
            fragment.hideDialog()
        }
    }

}
