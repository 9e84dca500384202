/*
 * Logs start and start plus one; for example, start 4 prints count=5.
 */
package app.call7

class RefreshTimerStartLog(
    private val start: Long
) : () -> String {
    override fun invoke(): String = "refreshTimer start=" + start + " count=" + (start + 1L)
}
