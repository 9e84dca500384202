/*
 * Fixed log message, produced on invoke, for choosing the French phrases.
 */
package app.speech

object PhrasesFrenchLog : () -> Any{
    override fun invoke(): String {
        return "setPhrases: french"
    }
}
