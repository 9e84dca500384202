/*
 * Builds, only when invoked, the debug log text for a receiver cancelling ringing, reporting its
 * busy and reject flags.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import unnamed.LogBuilder

internal class ReceiverCancelRingingLog(
    private val busy: Boolean,
    private val reject: Boolean
) : () -> String {
    override fun invoke() =
        LogBuilder.start("SS EventStop receiverCancelRinging busy=")
            .append(busy).append(" reject=").append(reject).toString()
}
