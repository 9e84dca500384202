/*
 * Fixed log message, produced on invoke, for choosing the el phrases.
 */
package app.speech

object PhrasesGreekLog : () -> Any {
    override fun invoke(): String {
        return "setPhrases: el"
    }
}
