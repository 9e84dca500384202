/*
 * Builds the throwEmergencyDown log line with the unit always shown as SECONDS, e.g.
 * "throwEmergencyDown delay=5 timeUnit=SECONDS".
 */
package app.emergency2

import java.util.concurrent.TimeUnit

class ThrowEmergencyDownLog(
    private val delay: Long
) : () -> String {
    private val timeUnit = TimeUnit.SECONDS

    override fun invoke(): String = buildString {
        append("throwEmergencyDown")
        append(" delay=").append(delay)
        append(" timeUnit=").append(timeUnit)
    }
}
