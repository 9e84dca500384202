/*
 * Builds the log text for beacon scans that keep failing past SNIFFER_TIMEOUT_MS.
 */
package app.position

object NoDataLogMessage : () -> String {
    override fun invoke(): String {
        return "=getOwnPositions sniffer no data SNIFFER_WAIT_TIME_MS=" + PositionTracker.SNIFFER_TIMEOUT_MS
    }
}
