/*
 * Passes each received throwable to a new SilentCrashHandler instance.
 */
package app.noop

import app.log.SilentCrashHandler

object ReportErrorSubscriberC : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		SilentCrashHandler(e)
	}
}
