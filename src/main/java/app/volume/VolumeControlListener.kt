/*
 * Refreshes the activity's adapter on any checked-state change of the bound compound button,
 * ignoring which button fired and its new value.
 */
package app.volume

import android.widget.CompoundButton
import com.norvivex.flex.features.volume_control.VolumeControlActivity

class VolumeControlListener(val activity: VolumeControlActivity) : CompoundButton.OnCheckedChangeListener {

    /**
     * Either toggle direction triggers the same refresh.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        activity.adapterLazy.value.notifyDataSetChanged()
    }
}
