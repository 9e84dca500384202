/*
 * Hands each throwable it receives to a new SilentCrashHandler.
 */
package app.ui.widget

import app.log.SilentCrashHandler

object ErrorLogger : Function1<Throwable,Unit> {
	override fun invoke(throwable: Throwable) {
		SilentCrashHandler(throwable)
	}
}
