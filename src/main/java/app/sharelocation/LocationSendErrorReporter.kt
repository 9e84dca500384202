/*
 * Logs errors from the one-off send of the first location as error entries with the prefix
 * "location send: ".
 */
package app.sharelocation

import app.log.AppLogger
import unnamed.LogBuilder

object LocationSendErrorReporter : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AppLogger.error { com.google.android.material.internal.ExceptionLogText.a(throwable, LogBuilder.newBuilder("location send: ")) }
    }
}
