package app.fdx

/** The FDX group-call state machine (its states and fireEmergencyCall), under the name EmergencyManager uses. */
typealias CallStateMachine = com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
