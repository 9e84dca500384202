/*
 * Pushes each new list of incoming emergency events into the dialog's events list view, logging
 * the whole list first.
 */
package emergency2

import app.log.AppLogger
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog

class EventsListUpdate(
    private val instance: IncomingEmergencyDialog,
) : (List<IncomingEmergencyData>) -> Unit {

    override fun invoke(value: List<IncomingEmergencyData>) {
        AppLogger.warning {
            "eventsFlow.collect() -> update: $value"
        }
        instance.getBinding().eventsList.setData(value)
    }
}
