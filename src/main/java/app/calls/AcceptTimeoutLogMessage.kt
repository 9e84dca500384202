/*
 * Builds, when invoked, a log line saying an accept event was canceled by timeout, ending with the
 * session's id.
 */
package app.calls

import unnamed.LogBuilder

class AcceptTimeoutLogMessage(
    private val session: ResumeObserver.CallSession,
) : () -> String {
    override fun invoke(): String {
        return LogBuilder.start("IR EventAccept canceled by timeout callerId=")
            .append(session.session.id)
            .toString()
    }
}
