package location

import android.view.View
import androidx.core.app.ActivityCompat
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.app.permissions.ProminentDisclosureActivity
import com.norvivex.flex.app.permissions.ProminentDisclosureFragment

/**
 * The disclosure's accept button (kind 0): the disclosure counts as shown and the location
 * permission is requested with request code 1, which ProminentDisclosureActivity answers.
 */
class PrimaryClickListener(private val fragment: ProminentDisclosureFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            val activity = fragment.requireActivity()
            AppPreferences(activity).markProminentDisclosureShown()
            ActivityCompat.requestPermissions(activity, ProminentDisclosureActivity.locationPermissions, 1)
        }
    }
}

/** The disclosure's decline button: the disclosure counts as shown and its screen closes. */
class SecondaryClickListener(private val fragment: ProminentDisclosureFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val activity = fragment.requireActivity()
        AppPreferences(activity).markProminentDisclosureShown()
        activity.finish()
    }
}
