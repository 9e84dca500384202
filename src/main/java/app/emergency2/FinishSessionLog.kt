/*
 * Supplies the fixed log message for finishing the session while sending an emergency.
 */
package app.emergency2

internal object FinishSessionLog: () -> String {
    override fun invoke(): String = "sendEmergency finishSession"
}
