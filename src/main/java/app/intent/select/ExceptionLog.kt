/*
 * Debug-logs an init failure, building the "init failed: " message with the exception only inside
 * the lazy log lambda.
 */
package app.intent.select

import app.log.AppLogger

object ExceptionLog : (Throwable) -> Unit {
    override fun invoke(ex: Throwable) {
        AppLogger.debug {
            val builder = StringBuilder("init failed: ")
            com.google.android.material.internal.ExceptionLogText.a(ex, builder)
        }
    }
}
