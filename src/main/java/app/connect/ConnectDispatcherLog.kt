/*
 * Builds a log line with the dispatcher's status, read each time the log is invoked.
 */
package app.connect

import com.norvivex.connectiongateway.retrofit.gateway.dto.LwpDispatcher

class ConnectDispatcherLog(private val dispatcher: LwpDispatcher) : () -> String {
    override fun invoke(): String = "connect dispatcher trigger ${dispatcher.status}"
}
