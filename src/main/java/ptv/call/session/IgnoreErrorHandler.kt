/*
 * Swallows every throwable it gets and does nothing with it.
 */
package ptv.call.session

object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) { /* ignore */ }
}
