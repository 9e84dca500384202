/*
 * Builds the log line for a stop event that cancels one receiver's ringing, giving the busy flag
 * and then the reject flag.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import unnamed.LogBuilder

internal class SessionStartedReceiverCancelLog(
    private val busy: Boolean,
    private val reject: Boolean,
) : Function0<String> {

    override fun invoke(): String {
        return LogBuilder.begin("SS EventStop receiverCancelRinging busy=")
            .append(busy)
            .append(" reject=")
            .append(reject)
            .toString()
    }
}
