package app.listeners

import com.norvivex.flex.features.fdx_call.domain.sip.CalroVelStateMachineImpl
import com.norvivex.flex.features.fdx_call.presentation.view.CalroVelActivity
import statemachine.State

/** The FDX call's state: once the call is over (no session state any more) the screen closes. */
class DynamicCallHandler(private val activity: CalroVelActivity) : (State) -> Unit {
    override fun invoke(state: State) {
        if (state !is CalroVelStateMachineImpl.BaseSessionState) activity.finish()
    }
}
