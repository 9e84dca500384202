/*
 * Builds a log line with the generation, printing null when it is absent.
 */
package app.call7

class RefreshTimerLog(
    private val generation: Int?
) : () -> String {
    override fun invoke(): String = "refreshTimer g=" + generation
}
