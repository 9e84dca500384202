/*
 * On restore it logs, then passes the listener the current user's call id as text together with
 * the constructor session's call id. With no current user, the appended value is null.
 */
package app.calls

import app.log.AppLogger
import app.model.User2
import unnamed.LogBuilder

internal class RestoreHandler(
	private val owner: CallSession,
	private val session: User2)
		: (CallEventSink.EventRestore) -> Unit {
	override fun invoke(event: CallEventSink.EventRestore) {
		AppLogger.verbose(RestoreCallLog)
		owner.listener.logEvent(
			LogBuilder.begin("").append(owner.currentUser()?.callId).toString(),
			session.callId)
	}
}
