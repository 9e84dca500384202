/*
 * Prints a throwable's stack trace and is used as the ping timer's error handler.
 */
package app.calls

internal object ErrorPrinter : (Throwable) -> Unit {
	override fun invoke(error: Throwable) {
		error.printStackTrace()
	}
}
