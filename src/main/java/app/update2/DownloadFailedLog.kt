/*
 * Renders a download failure and its stack trace as a log message.
 */
package app.update2

internal class DownloadFailedLog(private val throwable: Throwable) : (() -> Any?) {
  override fun invoke(): Any {
    return "download failed: ${throwable.stackTraceToString()}"
  }
}
