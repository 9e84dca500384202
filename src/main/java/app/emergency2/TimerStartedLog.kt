/*
 * Builds "startTimer isStarted=<flag>"; EmergencyDelayFunction logs one on every call.
 */
package app.emergency2

class TimerStartedLog(private val isStarted: Boolean) : () -> String {
    override fun invoke(): String {
        return buildString {
            append("startTimer")
            append(" isStarted=").append(isStarted)
        }
    }
}
