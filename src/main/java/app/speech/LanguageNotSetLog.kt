/*
 * Fixed log message, built only when invoked, for a language that was not set.
 */
package app.speech

object LanguageNotSetLog : () -> Any{
    override fun invoke(): String {
        return "onInit: language not set"
    }
}
