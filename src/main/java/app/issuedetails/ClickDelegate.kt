package app.issuedetails

import android.view.View
import android.widget.CheckBox
import app.waypoint.WaypointCreateFragment

/**
 * Click listener that toggles a checkbox (kind 0) or otherwise sends an event
 * to the presenter holder of a waypoint fragment.
 */
class ClickDelegate(val target: Any, val kind: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any kind other than 0 is treated as a waypoint fragment, so target must match kind or
        // the cast throws.
        when (kind) {
            0 -> {
                val checkBox = target as CheckBox
                checkBox.isChecked = !checkBox.isChecked
            }
            else -> {
                val fragment = target as WaypointCreateFragment
                fragment.presenterHolder.dispatch(WaypointCreateFragment.SaveWithColorHandler(fragment))
            }
        }
    }
}
