package app.connect

import app.log.AppLogger

class ConnectResultHandler(
    private val manager: ConnectionManager
) : (Boolean?) -> Unit {
    /**
     * The result is forwarded unchanged, null included, to connectedSubject after logging.
     */
    override fun invoke(it: Boolean?) {
        AppLogger.log(InitEmcConnectLog(it))
        manager.connectedSubject.onNext(it!!)
    }
}
