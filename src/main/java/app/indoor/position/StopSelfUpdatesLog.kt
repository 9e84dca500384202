package app.indoor.position

/**
 * The stop-self-updates log line of [SelfPositionTracker], read when logged.
 */
class StopSelfUpdatesLog(private val tracker: SelfPositionTracker) : () -> String {
    override fun invoke(): String {
        return "stopSelfUpdates resolvingStatusOk=${tracker.resolvingStatusOk}"
    }
}
