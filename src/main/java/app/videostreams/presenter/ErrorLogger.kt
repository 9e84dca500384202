/*
 * Error callback that hands each throwable to a new SilentCrashHandler.
 */
package app.videostreams.presenter

import app.log.SilentCrashHandler

internal object ErrorLogger : (Throwable) -> Unit {
	override fun invoke(throwable: Throwable) {
		SilentCrashHandler(throwable)
	}
}
