/*
 * Prints every received Throwable's stack trace to standard error.
 */
package app.sound

internal object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        p1.printStackTrace()
    }
}
