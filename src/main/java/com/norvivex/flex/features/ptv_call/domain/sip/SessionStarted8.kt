/*
 * When the local camera state is sent, this shows a camera-on or camera-off notification, keyed by
 * user id, for each call user other than the current user. The event's isOn flag chooses which
 * one, and a list holding only the current user shows nothing.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User

class SessionStarted8(
    val impl: PtvCallStateMachineImpl,
    val users: List<User>
) : (PtvCallStateMachine.EventSendCamera) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventSendCamera) {
        impl.log { "SS SendCamera" }
        users
            .filter { it != impl.currentUser }
            .forEach { user ->
                if (it.isOn) {
                    impl.handler.apply {
                        notificationRepository.showCameraOn(user.id)
                    }
                } else {
                    impl.handler.apply {
                        notificationRepository.showCameraOff(user.id)
                    }
                }
            }
    }
}
