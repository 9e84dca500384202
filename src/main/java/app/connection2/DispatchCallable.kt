/*
 * Kind 0 casts the payload to ConnectionConfig, logs, connects through the hub and returns Unit.
 * Any other kind treats the payload as a TextSource and returns the size of its text. A payload of
 * the wrong type throws ClassCastException.
 */
package app.connection2

import app.log.AppLogger
import connection.ConnectionConfig
import codec.TextCodec.TextSource
import java.util.concurrent.Callable

internal class DispatchCallable(val payload: Any, val kind: Int) : Callable<Any> {

    override fun call(): Any = when (kind) {
        0 -> {
            val config = payload as ConnectionConfig
            AppLogger.verbose(ConnectStartedLogger)
            AppProvider.app!!.connect(config)
            Unit
        }
        else -> {
            val source = payload as TextSource
            source.text().size
        }
    }
}
