/*
 * Writes a debug log line that carries the error of a failed image download.
 */
package app.chat6

import app.log.AppLogger

object DownloadErrorReporter : (Throwable) -> Unit {

  override fun invoke(error: Throwable) {
    AppLogger.debug { "downloadImageFile error=$error" }
  }
}
