/*
 * Builds a log line that shows the call state, which CallEndHandler logs before finishing.
 */
package ptv.call.session

import statemachine.State

class SipSubscribeLog(private val state: State) : () -> String {
    override fun invoke(): String {
        return "bindView sipManager.subscribe $state"
    }
}
