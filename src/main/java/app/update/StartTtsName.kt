/*
 * Returns a constant operation name string to be used as log text.
 */
package app.update

object StartTtsName : () -> Any? {
    override fun invoke() = "startTts"
}
