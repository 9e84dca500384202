/*
 * Builds "startTimer timer=<value>", e.g. "startTimer timer=3000".
 */
package app.emergency2

class StartTimerDurationLog(
    private val timer: Long
) : () -> String {
    override fun invoke(): String = "startTimer timer=" + timer.toString()
}
