/*
 * Reacts to each CalroVel session state by updating the owner CallPresenter: it sets the talking
 * flag, maps the state to a BrideVelState, publishes that on brideVelStateSubject, and then runs
 * extra audio and call actions for two of the published states. Every step reads or writes the
 * owner's members through with(owner), so the handler keeps no state of its own.
 */
package app.call

import app.log.AppLogger
import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import session.SessionStates
import statemachine.State

class CalroVelStateHandler(private val owner: CallPresenter) : Function1<State, Unit> {

    override fun invoke(sessionState: State) {
        with(owner) {
            val calroVelIncomingRinging = sessionState is CalroVelStateMachineImpl.SessionIncomingRinging
            val calroVelOutgoingRinging = sessionState is CalroVelStateMachineImpl.SessionOutgoingRinging
            val calroVelStarted = sessionState is CalroVelStateMachineImpl.SessionStarted
            // talking is true for both ringing directions and for a started session; Ended sets it
            // to false, and an unexpected state also sets it to false before the throw below.
            talking = calroVelIncomingRinging || calroVelOutgoingRinging || calroVelStarted

            AppLogger.verbose {
                "startCalroVel state=${sessionState.javaClass.simpleName} calroVelActive=$talking"
            }

            AppLogger.verbose {
                "mapCalroVelState in=${sessionState.javaClass.name}"
            }
            // Any state outside the four handled here throws, so nothing is published for it; for
            // example SessionStarted maps to ACTIVE and SessionStates.Ended maps to ENDED.
            val newState = when {
                calroVelIncomingRinging -> BrideVelState.RINGING_IN
                sessionState is CalroVelStateMachineImpl.SessionOutgoingRinging -> BrideVelState.RINGING_OUT
                sessionState is CalroVelStateMachineImpl.SessionStarted -> BrideVelState.ACTIVE
                sessionState is SessionStates.Ended -> BrideVelState.ENDED
                else -> throw IllegalStateException("Unexpected state ${sessionState.javaClass.name}")
            }
            // The new state is published before any of the side effects below run.
            brideVelStateSubject.onNext(newState)

            AppLogger.verbose {
                "processPttOnCalroVelState $newState"
            }
            // Branches are chosen by ordinal, so reordering BrideVelState changes which
            // states run them. Other states only publish.
            when (newState.ordinal) {
                3 -> {
                    // Activation is requested before the audio flags are set, and the PTT reset
                    // runs after them.
                    callFeature.whenEnabled(CallActivatedAction)
                    AppLogger.verbose(StartAudioRecordingMessage)
                    // Each flag is skipped when audioControl is null.
                    audioControl?.setPaused(true)
                    audioControl?.setHapticEnabled(true)
                    audioControl?.setDelayed(true)
                    callFeature.whenEnabled(ResetPttStateAction)
                }
                4 -> {
                    resetAudioSettings()
                    // Runs after resetAudioSettings(). PttReleaseAction then finishes the call without
                    // releasing it.
                    preferences?.requestPtt(false, -1)
                    callFeature.whenEnabled(PttReleaseAction)
                }
            }
        }
    }
}
