/*
 * Fixed log message, produced on invoke, for choosing the it phrases.
 */
package app.speech

object PhrasesItalianLog : () -> Any{
    override fun invoke(): String {
        return "setPhrases: it"
    }
}
