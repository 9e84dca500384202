/*
 * Logs an initEmcManager failure at debug level, wrapping the error in InitFailureMessage.
 */
package app.connect

import app.log.AppLogger

/**
 * 记录 initEmcManager 失败的错误处理器。
 */
internal object InitErrorLogger : (Throwable) -> Unit {
  override fun invoke(error: Throwable) {
    AppLogger.debug(InitFailureMessage(error))
  }
}
