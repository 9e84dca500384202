/*
 * On each current-user update, shows or hides the widget's emergency and PTT buttons from the
 * selected entry in the controller's call repository; with no widget view shown, the calls do
 * nothing.
 */
package com.norvivex.flex.service.floatingcallwidget

import app.user.UserListenerAdapter as MessageStore
import model.isEmergencyAllowed

class CurrentUserListener(private val service: FloatingCallController) : MessageStore() {

    public override fun onCurrentUserUpdate() {
        service.floatingCallView?.updateEmergency(FloatingCallController.getCallRepository(service).getSelected().isEmergencyAllowed)
        service.floatingCallView?.updatePtt(!FloatingCallController.getCallRepository(service).getSelected().pttDisabled)
    }

}
