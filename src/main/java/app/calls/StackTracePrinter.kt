/*
 * Prints the stack trace of the given throwable to standard error.
 */
package app.calls

object StackTracePrinter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
