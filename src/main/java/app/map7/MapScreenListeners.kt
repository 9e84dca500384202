package app.map7

import android.location.Location
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import app.statusmessages.Components
import com.norvivex.flex.FlexSettings
import com.norvivex.flex.ctech.R
import features.FeatureComponent
import mapdi.MapComponent

// The map screen's controls: each runs its map action on the map feature.

private fun mapComponent(): MapComponent =
    Components.get(FeatureComponent::class.java)!!.getComponent(MapComponent::class.java)

/** Touches on the panels over the map stop there; a tap counts as a click on the panel. */
class MapTouchCallback(private val owner: MapFragment) : (View, MotionEvent) -> Unit {
    override fun invoke(v: View, event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_UP) v.performClick()
    }
}

/** Switches compass mode and shows or hides the compass accordingly. */
class CompassClickListener(private val owner: MapFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        CompassModeToggleAction(mapComponent())
        owner.setCompassEnabled(FlexSettings(owner.requireContext()).isCompassMode())
    }
}

/** A long press on the compass reminds to calibrate it. */
object CompassLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        Toast.makeText(v.context, R.string.calibrate_gps, Toast.LENGTH_LONG).show()
        return true
    }
}

object NightModeClickListener : View.OnClickListener {
    override fun onClick(v: View?) = NightModeDialogAction(mapComponent())
}

object GridModeClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        GridModeToggleAction(mapComponent())
        v?.isActivated = v?.isActivated != true
    }
}

object GoToClickListener : View.OnClickListener {
    override fun onClick(v: View?) = GoToDialogAction(mapComponent())
}

/** Navigation mode on or off, leaving the selection. */
object NavigationClickListener : View.OnClickListener {
    override fun onClick(v: View?) = mapComponent().presenter().toggleNavigationMode(true)
}

class LastLocationMessage(private val location: Location?) : () -> Any? {
    override fun invoke(): Any = "startMapSetup: lastLocation=$location"
}
