/*
 * Counts the bytes read through a source and reports a whole percentage to the body's listener
 * only when that percentage changes.
 */
package app.download

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource

class ProgressForwardingSource(
        source: BufferedSource,
        private val body: ProgressResponseBody

) : ForwardingSource(source) {
    private var totalRead = 0L
    private var lastPercent = 0
    override fun read(sink: Buffer, byteCount: Long): Long {
        val read = super.read(sink, byteCount)
        totalRead += when {
            read != -1L -> read
            else -> 0L
        }
        val percent = when {
            // An unknown length of -1 keeps the last percent, and the end of the stream (read of
            // -1) gives 100; for example, 500 of 2000 bytes gives 25.
            read != -1L && body.wrapped.contentLength() == -1L -> lastPercent
            read != -1L -> ((totalRead * 100) / body.wrapped.contentLength()).toInt()
            else -> 100
        }
        if (percent != lastPercent) {
            lastPercent = percent
            body.listener.onProgress(percent)
        }
        return read
    }
}
