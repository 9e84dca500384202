/*
 * Builds the verbose log text for a single poll result saying whether an SMS can be sent at that
 * moment.
 */
package app.emergency12

import unnamed.LogBuilder

class SmsPossibleInfo(private val smsPossible: Boolean) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("sendEmergency: isSmsPossible = ")
                .append(smsPossible)
                .toString()
    }
}
