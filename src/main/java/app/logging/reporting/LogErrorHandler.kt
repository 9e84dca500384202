/*
 * Logs any Throwable it receives at debug level as an addOrUpdateMarker exception.
 */
package app.logging.reporting

import app.log.AppLogger

internal object LogErrorHandler : Function1<Throwable, Unit> {
    override fun invoke(error : Throwable) {
        AppLogger.debug { "addOrUpdateMarker: exception=$error" }
    }
}
