/*
 * Error callback that prints the throwable's stack trace and goes no further.
 */
package app.calls

internal object ErrorLogger : (Throwable) -> Unit {
	override fun invoke(error: Throwable) {
		error.printStackTrace()
	}
}
