/*
 * Controller action holding two flags, which it records in the crash log under tag "a" and then
 * passes unchanged to the emergency manager's throwEmergency.
 */
package app.emergency11

import app.log.CrashLog

class ThrowEmergencyAction(
    private val isHardware: Boolean,
    private val stopIfStarted: Boolean,
) : (EmergencyController) -> Unit {
    override fun invoke(controller: EmergencyController) {
        CrashLog.info("a", "=>throwEmergency isHW=$isHardware stopIfStarted=$stopIfStarted")

        controller.emergencyManager.throwEmergency(isHardware, stopIfStarted)
    }
}
