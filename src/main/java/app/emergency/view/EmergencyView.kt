/*
 * Map-bound view contract for emergency mode: toggling its active state and displaying emergency
 * event entries.
 */
package app.emergency.view

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData
import mvp.MapLifecycle

interface EmergencyView : MapLifecycle {

    fun setEmergencyActive(isEnabled: Boolean)

    fun showEmergencyEvents(emergencyUsers: Collection<EmergencyEventData>)
}
