/*
 * OkHttp interceptor that reports estimated upload and download byte counts for one uid to a
 * TrafficRecorder while recording is enabled. Each direction is charged its body length, plus 104
 * added to a header count. A TLS handshake failure is broadcast before the exception is rethrown.
 */
package app.core

import android.content.Intent
import httpadapter.OkHttpBridge
import javax.net.ssl.SSLHandshakeException
import okhttp3.Interceptor
import okhttp3.Response
import koin.KoinComponent
import org.koin.core.component.get

class TrafficInterceptor(private val uid: Int, private val trafficRecorder: TrafficRecorder) :
    Interceptor,
    KoinComponent {
    /**
     * Resolved from Koin on first use, so a disabled recorder never triggers the lookup.
     */
    private val service: OkHttpBridge by lazy { get<OkHttpBridge>() }
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!trafficRecorder.isEnabled) {
            return chain.proceed(chain.request())
        }
        service.getBody(chain.request())?.let { trafficRecorder.recordTraffic(uid, it.contentLength(), false, "") }
        trafficRecorder.recordTraffic(uid, 104L + service.getHeaderCount(chain.request()), false, "")
        try {
            val response = chain.proceed(chain.request())

            // A negative content length means the size is unknown, and it is skipped.
            service.getResponseBody(response)
                ?.contentLength()?.takeIf { it >= 0 }
                ?.let { trafficRecorder.recordTraffic(uid, it, true, "") }
            trafficRecorder.recordTraffic(uid, 104L + service.getHeaderCount(chain.request()), true, "")

            return response
        } catch (ex: Exception) {
            if (ex is SSLHandshakeException) {
                trafficRecorder.context?.apply {
                    sendBroadcast(Intent().apply {
                        action = "retrofit.tls_error"
                    }, "com.norvivex.flex.BROADCASTS.TO_FLEX")
                }
            }
            throw ex
        }
    }
}
