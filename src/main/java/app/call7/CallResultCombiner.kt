/*
 * Combines the sound-on and emergency-active flags for an incoming call request: the call is
 * raised as an event only when both are false and the caller is known; in every other case it is
 * rejected.
 */
package app.call7

import app.log.verbose
import app.model.User2
import com.norvivex.flex.NorvivexProto
import io.reactivex.functions.BiFunction

class CallResultCombiner(
    val calledUser: User2?,
    val handler: CallManager2,
    val callReq: NorvivexProto.CallReq,
) : BiFunction<Boolean, Boolean, Unit> {
    override fun apply(t1: Boolean, t2: Boolean) {
        if (!t1 && !t2 && calledUser != null) {
            verbose(ReceiveNewCallLog)
            handler.eventBus.fire(CallStateEvent(calledUser, callReq.directThrough))
        } else {
            verbose(LogHandleCallReqRejectCall)
            handler.rejectCall()
        }
    }
}
