/*
 * An OkHttp interceptor that lets every request proceed unchanged and returns its response.
 * Whenever the token repository reads status 401 from that response, it also emits the
 * invalid-token string resource on the fragment's zoomRelay.
 */
package app.map8

import com.norvivex.flex.ctech.R
import okhttp3.Interceptor
import okhttp3.Response

class TokenErrorInterceptor(val fragment: MapboxMapFragment) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (fragment.tokenRepository.value.getStatusCode(response) == 401) {
            fragment.zoomRelay.onNext(R.string.map_mapbox_token_invalid_error)
        }
        return response
    }
}
