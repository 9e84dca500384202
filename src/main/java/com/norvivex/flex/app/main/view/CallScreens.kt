package com.norvivex.flex.app.main.view

import app.bridevel.CallManager2
import app.call9.PtvCallFeature
import app.calrovel.actions.CalroVelPresenter
import app.connection2.AppProvider
import app.feature.MenuHost
import app.features2.FeatureManager
import app.navigation.Navigator
import app.videocall.VideoCallPlugin
import androidx.fragment.app.Fragment
import bridevel.BrideVelState
import com.norvivex.flex.features.ptv_call.domain.sip.PtvCallStateMachineImpl
import statemachine.CallStateMachine
import videocall.VideoCallState

// How each call feature shows its call screen again for the call that the machine runs (the main
// screen restores it on resume).

internal fun PtvCallFeature.showCall(machine: CallStateMachine) =
    launchVideo("", (machine.currentState() as? PtvCallStateMachineImpl.SessionStarted)?.isOutgoing ?: false)

internal fun CallManager2.showCall(machine: CallStateMachine) {
    val call = machine.currentState() as BrideVelState.Started
    startCallActivity(call.username, call.callType, call.offline)
}

internal fun CalroVelPresenter.showCall(machine: CallStateMachine) = presenter.onState(machine.currentState())

internal fun VideoCallPlugin.showCall(machine: CallStateMachine) {
    val call = machine.currentState() as VideoCallState.Started
    startVideoSession(call.sessionName, call.sessionId)
}

/** Whether the screen that [feature]'s menu entry opens is showing; a feature without one has none. */
internal fun Navigator.isShowing(feature: Class<out MenuHost>): Boolean {
    val screen = AppProvider.getComponent(FeatureManager::class.java).getFeature(feature)?.menuEntry?.args?.name
        ?: return false
    return isShown(Class.forName(screen).asSubclass(Fragment::class.java))
}
