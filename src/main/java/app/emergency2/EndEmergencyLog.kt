/*
 * Builds the end-of-emergency log line, showing the move flag it was given.
 */
package app.emergency2

internal class EndEmergencyLog(val move: Boolean): () -> String {
    override fun invoke(): String {
        return "endEmergency move=$move"
    }
}
