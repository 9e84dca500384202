/*
 * Error handler that discards any Throwable it receives, without logging it or rethrowing it.
 */
package app.call7

object IgnoreErrorLambda : (Throwable) -> Unit {
	override fun invoke(t: Throwable) {
	}
}
