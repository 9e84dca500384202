/*
 * Builds, when invoked, a log line with the controller's callType and started values and the
 * passed inEmergencyStarted, printed as null when absent.
 */
package com.norvivex.flex.service.floatingcallwidget

class IncomingEmergencyLog(
    private val service: FloatingCallController,
    private val inEmergencyStarted: Boolean?
) : () -> Any {

    override operator fun invoke(): Any = "subscribeOnIncomingEmergencyCallState callType=${service.callType} callStarted=${service.started} inEmStarted=$inEmergencyStarted "

}
