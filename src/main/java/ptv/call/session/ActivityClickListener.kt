/*
 * Passes StopCallAction to the activity's presenterHolder.whenEnabled on each click, so a click
 * stops capture.
 */
package ptv.call.session

import android.view.View
import com.norvivex.flex.features.ptv_call.ui.view.TTPtvActivity

class ActivityClickListener(private val activity: TTPtvActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        activity.presenterHolder.whenEnabled(StopCallAction)
    }
}
