package app.emergency

import app.emergency11.EmergencyController
import app.emergency11.StopEmergencyAction
import app.emergency11.ThrowEmergencyAction
import app.emergency11.ThrowHardwareEmergencyUpAction
import app.feature.FeatureHelper

/**
 * Call and key controls' way into the emergency feature: each call runs its action on the
 * emergency menu feature while that feature is enabled.
 */
open class EmergencyFeatureHelper : FeatureHelper<EmergencyController>(EmergencyController::class.java) {

    /** An emergency key or button went down. */
    fun toggleEmergency(isHardware: Boolean, stopIfStarted: Boolean) {
        whenEnabled(ThrowEmergencyAction(isHardware, stopIfStarted))
    }

    /** A hardware emergency key went up. */
    fun emergencyUp() {
        whenEnabled(ThrowHardwareEmergencyUpAction)
    }

    fun stopEmergency() {
        whenEnabled(StopEmergencyAction)
    }
}
