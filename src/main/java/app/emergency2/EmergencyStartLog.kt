/*
 * Builds the emergency-start log line with the given flag appended.
 */
package app.emergency2

internal class EmergencyStartLog(private val flag: Boolean): () -> String {
    override fun invoke(): String {
        return "onEmergencyStart $flag"
    }
}
