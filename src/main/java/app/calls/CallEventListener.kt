package app.calls

import app.model.User2

/**
 * ResetCallAction calls onReset from the session state's onSet hook.
 */
interface CallEventListener {

	fun onCallStarted(session: User2)

	fun onCallEnded(session: User2)

	/** A peer's call rings here (the machine's IR state). */
	fun onIncomingCall(session: User2)

	fun onReset()

	fun setMuted(session: User2?, muted: Boolean)

	fun setVideoEnabled(session: User2?, enabled: Boolean)

	fun setState(session: User2?, state: Int)

	fun logEvent(message: String, sessionId: Int)

}
