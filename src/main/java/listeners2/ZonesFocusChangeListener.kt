/*
 * Recolors a zone row when its focus changes, combining the new focus state with the holder's
 * current selected flag.
 */
package listeners2

import android.view.View
import com.norvivex.flex.features.channel_list.zones_view.ZonesDialog

class ZonesFocusChangeListener(private val owner: ZonesDialog.ZoneViewHolder) : View.OnFocusChangeListener {

    override fun onFocusChange(
        v: View?,
        hasFocus: Boolean
    ) {
        owner.updateColors(hasFocus, owner.selected)
    }

}
