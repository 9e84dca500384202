package app.calls

import unnamed.LogBuilder

/**
 * The message is built from the event and session as they are when invoked.
 */
class ChannelPreparedLogMessage(
    private val event: CallEventSink.EventChannelPrepared,
    private val session: ResumeObserver.CallSession,
) : () -> String {
    override fun invoke(): String {
        // Logs whether the prepared channel belongs to this session (a missing user counts as a match).
        return LogBuilder.start("IR EventChannelPrepared ")
            .append((event.session ?: session.session) == session.session)
            .toString()
    }
}
