package uaj

import app.adapters2.TokenManager
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the session's "Bearer <token>" to each request of a gateway client whose calls carry no
 * Authorization parameter (the user-action journal). Waits up to 30 s for a token.
 */
class TokenInterceptor(private val tokenStore: TokenManager) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val authorization = tokenStore.switchMap { bearer: String -> Observable.just(bearer) }
            .timeout(30, TimeUnit.SECONDS)
            .blockingFirst()
        return chain.proceed(chain.request().newBuilder().header("Authorization", authorization).build())
    }
}
