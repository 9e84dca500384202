/*
 * Lazy log message that embeds the caught exception's string form.
 */
package app.speech

class LanguageErrorLog(private val error: Exception) : () -> Any {
    override fun invoke(): String {
        return "language failed: $error"
    }
}
