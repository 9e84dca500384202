/*
 * Prints the stack trace of each error from the dialog's elapsed-seconds stream.
 */
package app.emergency

object EmergencyErrorLogger : (Throwable) -> Unit {
    @Override
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
