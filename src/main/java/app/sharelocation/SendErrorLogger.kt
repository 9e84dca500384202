/*
 * Reports send errors to the crash log under the ShareLocationInteractor tag. It also handles
 * errors from the sharingEnabled stream in ThrottleIntervalHandler.
 */
package app.sharelocation

import app.log.CrashLog
import unnamed.LogBuilder

object SendErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        CrashLog.debugSentry("ShareLocationInteractor", com.google.android.material.internal.ExceptionLogText.a(throwable, LogBuilder.newBuilder("send error: ")))
    }
}
