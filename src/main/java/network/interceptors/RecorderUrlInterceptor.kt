/*
 * OkHttp interceptor that rewrites each request's URL to the one OkHttpBridge returns for it and
 * adds a recorder-key header with the constructor's key.
 */
package network.interceptors

import httpadapter.OkHttpBridge
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class RecorderUrlInterceptor(private val recorderKey: String) : Interceptor, qr.KoinLookupComponent {

    // resolved lazily from the Koin root scope
    private val urlResolver: OkHttpBridge by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(OkHttpBridge::class, null, null)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()
        val url = urlResolver.getUrl(original)

        val requestBuilder = original.newBuilder()
                .addHeader("Norvivex-Recorder-Key", recorderKey)

        // The !! throws NullPointerException if the bridge returns no URL, failing the call before
        // it proceeds.
        val request = requestBuilder.url(url!!).build()
        return chain.proceed(request)
    }
}
