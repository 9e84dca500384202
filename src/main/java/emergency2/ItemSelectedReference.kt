/*
 * Forwards a picked event to the badged view's listener, if one is set, then hides the events
 * container.
 */
package emergency2

import com.norvivex.flex.features.emergency.view.EmergencyBadgedView
import util.makeGone

internal class ItemSelectedReference(
    private val receiver: EmergencyBadgedView,
) : (IncomingEmergencyData) -> Unit {
    override fun invoke(event: IncomingEmergencyData) {
        receiver.listener?.invoke(event)
        receiver.binding.eventsContainer.makeGone()
    }
}
