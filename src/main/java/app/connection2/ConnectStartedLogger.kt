/*
 * Builds a "connect started=" log line from AppProvider.app's ready flag, so AppProvider.app must
 * be set.
 */
package app.connection2

import unnamed.LogBuilder

object ConnectStartedLogger : Function0<Any?> {
    override fun invoke(): Any {
        val app = AppProvider.app!!
        return LogBuilder.create("connect started=").append(app.ready).toString()
    }
}
