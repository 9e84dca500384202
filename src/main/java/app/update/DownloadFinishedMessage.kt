/*
 * Builds a log line reporting a finished download with its file name.
 */
package app.update

import unnamed.LogBuilder

class DownloadFinishedMessage(private val fileName: String) : () -> Any? {
    override fun invoke() = LogBuilder.create("download onFinish fileName=").append(fileName).toString()
}
