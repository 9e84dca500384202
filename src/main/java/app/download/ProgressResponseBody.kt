/*
 * Wraps a response body, passing through its type and length, and hands out a source that reports
 * read progress to the listener.
 */
package app.download

import httpadapter.OkHttpBridge
import okhttp3.ResponseBody
import okio.BufferedSource

class ProgressResponseBody(
        val wrapped: ResponseBody,
        val listener: ProgressListener
) : ResponseBody(), qr.KoinLookupComponent {

    /**
     * Resolved from Koin on first use, under a lock.
     */
    private val bridge: OkHttpBridge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(OkHttpBridge::class, null, null)
    }

    private lateinit var bufferedSource: BufferedSource

    override fun contentType() = wrapped.contentType()

    override fun contentLength() = wrapped.contentLength()

    override fun source(): BufferedSource {
        // The source is built once and reused, so repeated calls share one byte count instead of
        // restarting the progress.
        if (!::bufferedSource.isInitialized) {
            bufferedSource = bridge.openSource(wrapped, { ProgressForwardingSource(it, this) })
        }
        return bufferedSource
    }
}
