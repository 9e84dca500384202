package app.channelfilter

import android.view.View
import androidx.fragment.app.Fragment
import app.keys4.ShortcutsFragment
import app.waypoint.WaypointCreateFragment

class NavigationClickListener(val fragment: Fragment, val kind : Int) : View.OnClickListener {
    override fun onClick(buttonView: View?) {
        // kind 0 goes back, 1 saves the waypoint form, and anything else opens the shortcut
        // selector; the fragment's class must match kind or the cast throws.
        when(kind) {
            0 -> (fragment as SelectReceiversFragment).requireActivity().onBackPressed()
            1 -> {
                val waypointFragment = fragment as WaypointCreateFragment
                waypointFragment.presenterHolder.dispatch(WaypointCreateFragment.SaveHandler(waypointFragment))
            }
            else -> (fragment as ShortcutsFragment).openShortcutSelector()
        }
    }
}
