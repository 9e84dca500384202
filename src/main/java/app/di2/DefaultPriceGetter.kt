/*
 * Returns the active events of the controller's emergency manager's location state; the !! throws
 * NullPointerException when that state is null.
 */
package app.di2

import app.emergency11.EmergencyStateController

internal object DefaultPriceGetter : Function1<EmergencyStateController, Any?> {
  override fun invoke(controller: EmergencyStateController): Any? {
    val emergencyManager = controller.getEmergencyManager()
    val locationState = emergencyManager.getLocationState()!!
    return locationState.getActiveEvents()
  }
}
