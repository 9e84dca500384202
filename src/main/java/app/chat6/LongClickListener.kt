/*
 * Long-click listener whose target type is set by kind. Kind 0 treats the target as a message
 * holder and returns that holder's callback result. Any other kind treats it as the emergency
 * video fragment and always consumes the event.
 */
package app.chat6

import android.view.View
import com.norvivex.flex.features.emergency.view.EmergencyRedFragmentVideo
import emergency2.EmergencyStopHandler

class LongClickListener(private val target: Any, private val kind: Int) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        return when (kind) {
            // The kind and the target must agree, or this cast throws ClassCastException.
            0 -> (target as MessageViewHolder).onItemLongClicked()
            else -> {
                (target as EmergencyRedFragmentVideo).stateEvents.whenEnabled(EmergencyStopHandler())
                true
            }
        }
    }
}
