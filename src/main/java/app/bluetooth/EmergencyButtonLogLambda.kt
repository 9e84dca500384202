/*
 * Builds the log text saying whether the emergency button is shown, only when invoked.
 */
package app.bluetooth

import unnamed.LogBuilder

internal class EmergencyButtonLogLambda(
    val emergencyButtonShown: Boolean
) : () -> String {

    override fun invoke(): String =
        LogBuilder.start("showEmergencyButton ")
            .append(emergencyButtonShown)
            .toString()

}
