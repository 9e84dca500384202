/*
 * OkHttp interceptor that lets the request run, then wraps response bodies longer than 1000 bytes
 * in a ProgressResponseBody reporting to the listener; smaller bodies pass through untouched.
 */
package network.interceptors

import app.download.ProgressListener
import app.download.ProgressResponseBody
import httpadapter.OkHttpBridge
import okhttp3.Interceptor
import okhttp3.Response

internal class ResponseBodyInterceptor(private val listener: ProgressListener) : Interceptor, qr.KoinLookupComponent {

    // resolved lazily from the Koin root scope
    private val bridge: OkHttpBridge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(OkHttpBridge::class, null, null)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        val body = bridge.getResponseBody(originalResponse)!!

        // contentLength() is -1 when the length is unknown, so such bodies are not wrapped either.
        return if (body.contentLength() > 1000) {
            originalResponse.newBuilder()
                .body(ProgressResponseBody(body, listener))
                .build()
        } else originalResponse
    }
}
