/*
 * Fixed log message, produced on invoke, for choosing the he phrases.
 */
package app.speech

object PhrasesHebrewLog : () -> Any {
    override fun invoke(): String {
        return "setPhrases: he"
    }
}
