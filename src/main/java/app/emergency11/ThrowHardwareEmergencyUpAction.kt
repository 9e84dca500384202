/*
 * Singleton controller action that logs HardwareEmergencyUpMessage verbosely, then asks the
 * emergency manager to throw a hardware emergency up.
 */
package app.emergency11

import app.log.AppLogger

object ThrowHardwareEmergencyUpAction : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        AppLogger.verbose(HardwareEmergencyUpMessage)
        controller.emergencyManager.throwHardwareEmergencyUp()
    }
}
