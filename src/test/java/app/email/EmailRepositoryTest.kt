package app.email

import android.app.Application
import android.content.Context
import app.adapters2.SessionApi
import app.adapters2.TokenManager
import app.core.TrafficRecorder
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.common.dto.BaseRestUser
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.RetrofitServiceFactory

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EmailRepositoryTest {
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
    private val mails = mutableListOf<Pair<String?, String>>()

    private val traffic = object : TrafficRecorder {
        override val context: Context? = null
        override val isEnabled = false
        override fun recordTraffic(uid: Int, bytes: Long, isDownloadOperation: Boolean, rpcCode: String) {}
    }

    private fun answer(path: String, body: String) = server.createContext(path) { exchange ->
        val sent = exchange.requestBody.readBytes().decodeToString()
        if (path == "/api/mail") mails += exchange.requestHeaders.getFirst("Authorization") to sent
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun mailGoesToTheGatewayWithTheSessionToken() {
        answer("/api/sessions", """{"token":"t-42"}""")
        answer("/api/mail", """{"message":"queued","success":true}""")
        server.start()
        val url = "http://localhost:${server.address.port}/"
        val params = RestParameters(BaseRestUser(7, "pw", 1), url, "imei-1")
        val sessions = RetrofitServiceFactory(url, SessionApi::class.java, JsonModule(), Triple(5L, 5L, 5L)).createService()
        val repository = EmailRepository(TokenManager(sessions, params.user), params, traffic)

        val response = repository.sendEmail("ops@example.org", "Alarm", "Worker down").timeout(10, TimeUnit.SECONDS).blockingFirst()

        assertTrue(response.success)
        assertEquals("queued", response.message)
        assertEquals("Bearer t-42", mails.single().first)
        assertTrue(mails.single().second, mails.single().second.contains("ops@example.org") && mails.single().second.contains("Worker down"))
    }
}
