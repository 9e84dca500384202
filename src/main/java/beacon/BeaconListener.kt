package beacon

import app.callstate.CallStateMachineImpl
import app.log.AppLogger
import io.reactivex.functions.Consumer
import statemachine.State

/** Logs each state of the hub's call state machine, with whether it is idle and on hold. */
class BeaconListener(private val machine: CallStateMachineImpl) : Consumer<State> {
    override fun accept(state: State) {
        AppLogger.verbose { "call state ${state.javaClass.simpleName} idle=${machine.isIdle()} hold=${machine.isOnHold()}" }
    }
}
