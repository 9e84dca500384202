/*
 * Reads the location state of a controller's emergency manager and returns its throttled-finish
 * value; a null location state throws NullPointerException at the !!.
 */
package app.di2

import app.emergency11.EmergencyStateController

internal object AltPriceGetter : Function1<EmergencyStateController, Any?> {
  override fun invoke(controller: EmergencyStateController): Any? {
    val emergencyManager = controller.getEmergencyManager()
    val locationState = emergencyManager.getLocationState()!!
    return locationState.getThrottledFinish()
  }
}
