/*
 * An error handler that passes each Throwable it receives to a new SilentCrashHandler.
 */
package com.norvivex.flex.service.bluetooth

import app.log.SilentCrashHandler

internal object BluetoothManagerStartLambda4 : (Throwable) -> Unit {
	override fun invoke(e: Throwable) {
		val lastThrowable = SilentCrashHandler.lastThrowable
		SilentCrashHandler(e)
	}
}
