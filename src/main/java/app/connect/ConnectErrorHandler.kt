/*
 * Error callback that logs the throwable as an initEmcManager failure and then pushes it onto the
 * manager's errorSubject.
 */
package app.connect

import app.log.AppLogger

class ConnectErrorHandler(
    private val manager: ConnectionManager
) : (Throwable) -> Unit {
    override fun invoke(th: Throwable) {
        AppLogger.error(InitEmcFailedLog(th))
        manager.errorSubject.onNext(th)
    }

}
