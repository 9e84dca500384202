/*
 * Keeps events whose active flag is true; a null flag throws rather than counting as false.
 */
package app.emergency2

import com.norvivex.connectiongateway.retrofit.emergency.dto.EmergencyEventData

internal object ActiveEventSelector: (EmergencyEventData) -> Boolean {
    override fun invoke(event: EmergencyEventData): Boolean = event.active!!
}
