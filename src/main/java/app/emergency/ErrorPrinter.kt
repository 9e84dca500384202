/*
 * Prints the stack trace of errors from the emergency countdown subscription.
 */
package app.emergency

object ErrorPrinter : (Throwable) -> Unit {
    @Override
    override fun invoke(input: Throwable) {
        input.printStackTrace()
    }
}
