/*
 * Fixed log message, produced on invoke, for choosing the German phrases.
 */
package app.speech

object PhrasesGermanLog : () -> Any{
        override fun invoke(): String {
            return "setPhrases: German"
        }
}
