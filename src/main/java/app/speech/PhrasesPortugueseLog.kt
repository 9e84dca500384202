/*
 * Fixed log message, produced on invoke, for choosing the pt phrases.
 */
package app.speech

object PhrasesPortugueseLog : () -> Any{
    override fun invoke(): String {
        return "setPhrases: pt"
    }
}
