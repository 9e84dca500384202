/*
 * Builds, when invoked, a log line with the controller's current callType, started and
 * inEmergencyStarted values.
 */
package com.norvivex.flex.service.floatingcallwidget

class HandleCallStateEndLog(private val service: FloatingCallController) : () -> String {

    override operator fun invoke(): String = "<handleCallState callType=${service.callType} started=${service.started} inEmStarted=${service.inEmergencyStarted}"

}
