/*
 * OkHttp interceptor that copies each request with an added IMEI header holding the given value,
 * then proceeds with the copy.
 */
package network.interceptors

import okhttp3.Interceptor
import okhttp3.Response

internal class ImeiInterceptor(private val imei: String) : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val original = chain.request()
		val request = original.newBuilder()
				.addHeader("IMEI", imei)
				.build()
		return chain.proceed(request)
	}
}
