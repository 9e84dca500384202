/*
 * Result callback that logs the connect value and publishes it to connectedSubject; a null value
 * is logged, but the second cast to non-null Boolean then throws.
 */
package app.connect

import app.log.AppLogger

class ConnectResultHandler(
    private val manager: ConnectionManager
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        AppLogger.log(InitEmcConnectLog(it as Boolean?))
        manager.connectedSubject.onNext(it as Boolean)
    }
}
