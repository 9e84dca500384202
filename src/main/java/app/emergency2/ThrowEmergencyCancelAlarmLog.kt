/*
 * Supplies a fixed throwEmergency message about the cancel-alarm case.
 */
package app.emergency2

object ThrowEmergencyCancelAlarmLog : () -> String {
    override fun invoke(): String = "<=throwEmergency isHW !isHWIntents_SOS_CANCEL_ALARM"
}
