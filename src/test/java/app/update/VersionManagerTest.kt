package app.update

import org.robolectric.RuntimeEnvironment
import app.adapters2.SessionApi
import app.adapters2.TokenManager
import app.json.JsonModule
import app.settings.AppPreferences
import app.setup.VersionNormalizer
import app.ui.base.DefaultSchedulerProvider
import app.updates.AuthorizedUpdatesApi
import app.updates.AuthorizedUpdatesClient
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.norvivex.flex.DeviceState
import java.lang.reflect.Proxy
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.RetrofitServiceFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VersionManagerTest {
    private val requests = ArrayList<Request>()
    private var offered = """{"version":"9.1.0","force_install":true}"""

    /** Answers the gateway's login and its update endpoint. */
    private val gateway = Interceptor { chain ->
        val request = chain.request()
        requests += request
        val body = if (request.url.encodedPath == "/api/updates/version") offered else """{"token":"t1"}"""
        Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .body(body.toResponseBody("application/json".toMediaType())).build()
    }

    private fun <T> proxy(type: Class<T>, answer: (String) -> Any?): T =
        type.cast(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(type)) { _, method, _ -> answer(method.name) })

    private fun <T> service(type: Class<T>): T =
        RetrofitServiceFactory("http://gateway.test/", type, JsonModule(), Triple(5L, 5L, 5L))
            .apply { imeiInterceptor = gateway }.createService()!!

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun asksTheChannelWithTheSessionTokenAndForcesOnlyANewerForcedVersion() {
        val device = proxy(DeviceState::class.java) {
            when (it) { "getFlavorName" -> "flex"; "getDeviceId" -> "dev-1"; "getVersionString" -> "1.0"; else -> null }
        }
        startKoin { modules(module { single { device } }) }
        val settings = proxy(AppPreferences::class.java) { if (it == "getPort") 64738 else null }
        val user = BaseRestUser.create(7, "pw", 3, true)
        val client = AuthorizedUpdatesClient(
            TokenManager(service(SessionApi::class.java), user), RestParameters(user, "http://gateway.test/", "imei"),
            proxy(app.core.TrafficRecorder::class.java) { null },
        ).apply { api = service(AuthorizedUpdatesApi::class.java) }
        val versions = VersionManager(
            WelsaFenViewModel(RuntimeEnvironment.getApplication()), client, VersionNormalizer(),
            DefaultSchedulerProvider(), settings,
        )

        assertEquals(true to "9.1.0", versions.getLastVersion().blockingFirst())
        val asked = requests.last()
        assertEquals("Bearer t1", asked.header("Authorization"))
        assertEquals("flex", asked.header("Update-Channel"))
        assertEquals("64738", asked.url.queryParameter("port"))

        offered = """{"version":"9.2.0","force_install":false}"""
        assertEquals(false to "9.2.0", versions.getLastVersion().blockingFirst())
    }
}
