/*
 * Supplies a fixed throwEmergency message about the cancel-prealarm case.
 */
package app.emergency2

object ThrowEmergencyCancelPrealarmLog : () -> String {
    override fun invoke(): String = "<=throwEmergency isHW !isHWIntents_SOS_CANCEL_PREALARM"
}
