/*
 * Builds the prepareEmergencyUiAndSendEmergency log line from the channel's urgent flag, the
 * restart flag, the manager's current pttActive value and the negation of isPttTimeoutDisabled.
 */
package app.emergency2

import app.model.Channel2

class PrepareEmergencyLog(
    private val data: Channel2,
    private val restarted: Boolean,
    private val controller: EmergencyManager
) : () -> String {
    override fun invoke(): String = buildString {
        append("prepareEmergencyUiAndSendEmergency isEmergency=").append(data.urgent)
        append(" restarted=").append(restarted)
        append(" restartedRx=").append(controller.pttActive.value)
        // Negated, so pttTimeoutDef=true means the PTT timeout is enabled.
        append(" pttTimeoutDef=").append(!controller.isPttTimeoutDisabled())
    }
}
