/*
 * Fixed log message, produced on invoke, for falling back to the default phrases.
 */
package app.speech

object PhrasesDefaultLog : () -> Any {
    override fun invoke(): String {
        return "setPhrases: default english"
    }
}
