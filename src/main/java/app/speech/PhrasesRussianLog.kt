/*
 * Fixed log message, produced on invoke, for choosing the ru phrases.
 */
package app.speech

object PhrasesRussianLog  : () -> Any {
    override fun invoke(): String {
        return "setPhrases: ru"
    }
}
