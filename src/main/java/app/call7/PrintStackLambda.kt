/*
 * Error handler that prints the stack trace of each Throwable it receives to standard error.
 */
package app.call7

object PrintStackLambda : (Throwable) -> Unit {
	override fun invoke(t: Throwable) {
		t.printStackTrace()
	}
}
