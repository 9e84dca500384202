/*
 * Prints the stack trace of each error from the dialog's wheel-progress stream.
 */
package app.emergency

object AudioErrorLogger : (Throwable) -> Unit {
    @Override
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
