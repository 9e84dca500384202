package app.speech

/**
 * Stateless, so a singleton object serves every log call.
 */
object UnsupportedLanguageLog : () -> Any{
    override fun invoke(): String {
        return "TTS engine: This Language is not supported"
    }
}
