/*
 * Function object that hands each collection of emergency events it receives, unchanged, to the
 * view's showEmergencyEvents.
 */
package app.emergency6

import app.emergency.view.EmergencyView
import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

class ForwardEventsToManager(
    private val manager: EmergencyView
) : (Collection<EmergencyEventData>) -> Unit {

  override fun invoke(events: Collection<EmergencyEventData>) {
    manager.showEmergencyEvents(events)
  }
}
