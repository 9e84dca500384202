/*
 * Fixed log message, produced on invoke, for an enabled speech engine.
 */
package app.speech

object TtsEnabledLog : () -> Any {
    override fun invoke(): String {
        return "TTS engine: TTS enabled"
    }
}
