/*
 * Passes a throwable to SilentCrashHandler; null throws NullPointerException at the !! first.
 */
package app.call.state

import app.log.SilentCrashHandler

object ErrorLoggerD : (Throwable?) -> Unit {
	override fun invoke(it: Throwable?) {
		SilentCrashHandler(it!!)
	}
}
