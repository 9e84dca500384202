/*
 * Builds a log message by formatting the throwable with a builder that starts with "initEmcManager
 * service failed: "; ConnectErrorHandler uses it.
 */
package app.connect

import unnamed.LogBuilder

class InitEmcFailedLog(private val e: Throwable) : () -> String {
    override fun invoke(): String {
        val builder = LogBuilder.of("initEmcManager service failed: ")
        return unnamed.ExceptionFormatter.format(e, builder)
    }
}
