/*
 * Hands each throwable it receives to SilentCrashHandler.
 */
package history.ui

import app.log.SilentCrashHandler

object ErrorLogger : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		SilentCrashHandler(e)
	}
}
