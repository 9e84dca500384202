/*
 * Builds, when invoked, a log line joining the given call state with the controller's callType and
 * started values.
 */
package com.norvivex.flex.service.floatingcallwidget

import common.DialogOkListener

class HandleCallStateLog(
    private val callState: DialogOkListener,
    private val service: FloatingCallController
) : () -> String {

    override operator fun invoke(): String = ">handleCallState state=$callState callType=${service.callType} started=${service.started}"

}
