/*
 * Builds the verbose log text for the three checks that SmsEmergencySender combines into
 * isGsmSupport: the telephony feature, the GSM feature and SIM presence. Sending only proceeds
 * when all three are true.
 */
package app.emergency12

import unnamed.LogBuilder

class TelephonyStateInfo(val hasTelephony: Boolean,
                         val hasGsm: Boolean,
                         val hasSim: Boolean
) : () -> String {
    override fun invoke(): String {
        return LogBuilder.create("isGsmSupport isTelephony=")
                .append(hasTelephony)
                .append(" isGsm=")
                .append(hasGsm)
                .append(" isSim=")
                .append(hasSim)
                .toString()
    }
}
