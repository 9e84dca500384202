/*
 * Fixed log message, produced on invoke, for choosing the es phrases.
 */
package app.speech

object PhrasesSpanishLog : () -> Any {
    override fun invoke(): String {
        return "setPhrases: es"
    }
}
