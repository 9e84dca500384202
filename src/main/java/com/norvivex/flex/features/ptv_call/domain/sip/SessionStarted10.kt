/*
 * When the local mic state is sent, this shows a mic-on or mic-off notification, keyed by user id,
 * for each call user other than the current user. The event's isOn flag chooses which one.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.model.User

class SessionStarted10(
    val impl: PtvCallStateMachineImpl,
    val users: List<User>
) : (PtvCallStateMachine.EventSendMic) -> Unit {
    override fun invoke(it: PtvCallStateMachine.EventSendMic) {
        impl.log { "SS SendMic" }
        users
            .filter { it != impl.currentUser }
            .forEach { user ->
                if (it.isOn) {
                    impl.handler.apply {
                        notificationRepository.showMicOn(user.id)
                    }
                } else {
                    impl.handler.apply {
                        notificationRepository.showMicOff(user.id)
                    }
                }
            }
    }
}
