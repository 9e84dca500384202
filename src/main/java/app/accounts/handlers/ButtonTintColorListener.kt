/*
 * Text-change callback that tints the channels password save button gray while the given text is
 * empty and green once it holds any character, so the button's colour follows whether input is
 * present.
 */
package app.accounts.handlers

import android.content.res.ColorStateList
import androidx.core.content.res.ResourcesCompat
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.accounts.AccountsActivity

class ButtonTintColorListener(private val activity: AccountsActivity)
    : (String) -> Unit {

    override fun invoke(p1: String) {
        if (p1.isEmpty()) {
            activity.binding!!.buttonChannelsPasswordsSave.backgroundTintList =
                    ColorStateList.valueOf(ResourcesCompat.getColor(activity.resources, R.color.gray_3, null))
        } else {
            activity.binding!!.buttonChannelsPasswordsSave.backgroundTintList =
                    ColorStateList.valueOf(ResourcesCompat.getColor(activity.resources, R.color.green_3, null))
        }
    }
}
