/*
 * Throwable handler that prints the stack trace of each error it receives.
 */
package videocall

object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = error.printStackTrace()
}
