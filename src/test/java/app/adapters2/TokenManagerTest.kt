package app.adapters2

import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.HttpException
import unnamed.RetrofitServiceFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TokenManagerTest {
    private val logins = ArrayList<String>()
    /** How many of the next logins the gateway answers with a server error. */
    private val failing = AtomicInteger()

    /** Answers the session endpoint the way the gateway does, with a new token each login. */
    private val gateway = Interceptor { chain ->
        val request = chain.request()
        logins += Buffer().also { request.body!!.writeTo(it) }.readUtf8()
        val down = failing.getAndDecrement() > 0
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(if (down) 500 else 200).message("OK")
            .body((if (down) "{}" else """{"token":"t${logins.size}"}""").toResponseBody("application/json".toMediaType())).build()
    }

    private fun sessions(): SessionApi {
        val factory = RetrofitServiceFactory("http://gateway.test/", SessionApi::class.java, JsonModule(), Triple(5L, 5L, 5L))
        factory.imeiInterceptor = gateway
        return factory.createService()!!
    }

    @Test
    fun requestsCarryTheSessionTokenAndA401RenewsIt() {
        val tokens = TokenManager(sessions(), BaseRestUser.create(7, "pw", 3, true))
        assertEquals("Bearer t1", tokens.switchMap2<String> { Observable.just(it) }.blockingFirst())
        assertTrue(logins[0], logins[0].contains("\"user_id\":7") && logins[0].contains("\"server_id\":3"))

        var calls = 0
        val renewed = tokens.switchMap2<String> { token ->
            if (++calls == 1) Observable.error(HttpException(retrofit2.Response.error<Any>(401, "".toResponseBody())))
            else Observable.just(token)
        }.blockingFirst()
        assertEquals("Bearer t2", renewed)
        assertEquals(2, logins.size)
    }

    @Test
    fun otherErrorsAreNotRetriedAndOldServersGetNoServerId() {
        val tokens = TokenManager(sessions(), BaseRestUser.create(7, "pw", 3, false))
        val error = tokens.switchMap2<String> { Observable.error(IllegalStateException("down")) }
            .map { "" }.onErrorReturn { it.message }.blockingFirst()
        assertEquals("down", error)
        assertTrue(logins[0], !logins[0].contains("server_id"))
    }

    @Test
    fun aRefreshWhoseLoginsAllFailStartsANewLoginInsteadOfLeavingRequestsWaiting() {
        val tokens = TokenManager(sessions(), BaseRestUser.create(7, "pw", 3, true))
        assertEquals("Bearer t1", tokens.switchMap2<String> { Observable.just(it) }.blockingFirst())

        failing.set(3) // the refresh's login and its two retries get a server error
        var calls = 0
        val renewed = tokens.switchMap2<String> { token ->
            if (++calls == 1) Observable.error(HttpException(retrofit2.Response.error<Any>(401, "".toResponseBody())))
            else Observable.just(token)
        }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals("Bearer t5", renewed)
    }
}
