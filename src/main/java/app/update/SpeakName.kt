/*
 * Returns a constant operation name string to be used as log text.
 */
package app.update

object SpeakName : () -> Any? {
    override fun invoke() = "speak"
}
