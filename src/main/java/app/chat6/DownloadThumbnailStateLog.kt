/*
 * Formats a thumbnail download log line from an existence flag, an optional MIME type and an
 * optional file. Null values print as "null".
 */
package app.chat6

import java.io.File

class DownloadThumbnailStateLog(private val exists: Boolean,
                                private val mime: String?,
                                private val file: File?) : () -> String {
    override fun invoke() = "downloadThumbnail exists=$exists mime=$mime $file"
}
