/*
 * Syncs the emergency state with a started flag: the flag sets or clears the EMERGENCY call type
 * on the controller and its optional floating view, then logs the change.
 */
package com.norvivex.flex.service.floatingcallwidget

import app.log.AppLogger

class StartedStateAction(val owner: FloatingCallController) : (Boolean) -> Unit {

    override fun invoke(started: Boolean) {
        if (started) {
            owner.floatingCallView?.callType = FloatingCallView.CallType.EMERGENCY
            owner.callType = FloatingCallView.CallType.EMERGENCY
            owner.inEmergencyStarted = true
            
        } else {
            // A stop only clears state while the current type is EMERGENCY, so another call type
            // in progress stays untouched.
            if (owner.callType == FloatingCallView.CallType.EMERGENCY) {
                owner.floatingCallView?.callType = FloatingCallView.CallType.NONE
                owner.callType = FloatingCallView.CallType.NONE
                owner.inEmergencyStarted = false
            }
        }
        AppLogger.verbose(IncomingEmergencyLog(owner, started))
    }
}
