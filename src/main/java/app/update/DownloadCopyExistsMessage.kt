/*
 * Builds a log line stating whether the given file exists, checking the file system each time it
 * is invoked.
 */
package app.update

import java.io.File
import unnamed.LogBuilder

class DownloadCopyExistsMessage(private val file: File) : () -> Any? {
    override fun invoke() = LogBuilder.create("download copy exist=").append(file.exists()).toString()
}
