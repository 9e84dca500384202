/*
 * Logs the error lazily through WorkgroupErrorLog and returns Unit; a non-Throwable argument
 * throws on the cast.
 */
package workgroup2

import app.log.AppLogger

object WorkgroupErrorHandler : (Any?) -> Any? {
    override fun invoke(error: Any?): Any? {
        AppLogger.debug(WorkgroupErrorLog(error as Throwable?))
        return Unit
    }
}
