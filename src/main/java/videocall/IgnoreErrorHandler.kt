/*
 * Throwable handler that drops each error without logging or rethrowing it.
 */
package videocall

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Unit
}
