/*
 * Combines two Boolean flags to decide how a call session ends: the session is released, or the
 * call is stopped and the peer is told.
 */
package app.calls

import io.reactivex.functions.BiFunction

class CallStopHandler(
    private val owner: ResumeObserver.CallSession,
    private val manager: ResumeObserver,
) : BiFunction<Any, Any, Any> {
    override fun apply(first: Any, second: Any): Any {
        val callSession = owner
        val resumeObserver = manager

        // Both arguments must be Booleans; anything else throws ClassCastException here.
        val firstFlag = first as Boolean

        val secondFlag = second as Boolean

        // With both flags clear the session is released; otherwise the call is stopped and the peer notified.
        val result: Any
        if (!firstFlag && !secondFlag) {
            result = callSession.onSet(
                CallerReleaser(resumeObserver, callSession),
            )
        } else {
            resumeObserver.controller.stopCall()
            // Throws if no sender is set, and by then the call has already been stopped.
            val sender = resumeObserver.sender!!
            sender.sendCommand(callSession.session, "VIDEO_NORVIVEX_CALL_STOP", ByteArray(0))
            result = Unit
        }
        return result
    }
}
