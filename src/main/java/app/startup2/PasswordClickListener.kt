package app.startup2

import android.view.View
import com.norvivex.flex.app.main.view.UneditablePasswordEditTextPreference

/** A click on the login password field selects all of its text, as the settings password field does. */
object PasswordClickListener : View.OnClickListener {
    override fun onClick(v: View) = UneditablePasswordEditTextPreference.selectAll(v)
}

/** A long click on the login password field is consumed, so no selection or copy menu opens. */
object PasswordLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View) = true
}
