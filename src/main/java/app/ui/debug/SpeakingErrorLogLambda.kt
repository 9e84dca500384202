/*
 * Builds a log line that embeds the exception's toString().
 */
package app.ui.debug

internal class SpeakingErrorLogLambda(
    private val error: Exception,
) : () -> String {
    override fun invoke(): String = "onUserSpeaking err: $error"
}
