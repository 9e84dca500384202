/*
 * Fixed log message, produced on invoke, for choosing the fa phrases.
 */
package app.speech

object PhrasesFarsiLog : () -> Any{
    override fun invoke(): String {
        return "setPhrases: fa"
    }
}
