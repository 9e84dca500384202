/*
 * Sends email through a Retrofit EmailApi that init builds once from the server URL, with IMEI and
 * traffic interceptors attached. sendEmail passes a SendEmailFunction to tokenStore.switchMap2,
 * and the String that function is applied to becomes the Authorization header.
 */
package app.email

import app.adapters2.TokenManager
import app.core.TrafficInterceptor
import app.core.TrafficRecorder
import app.json.JsonModule
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.RestParameters
import io.reactivex.Observable
import network.interceptors.ImeiInterceptor
import unnamed.RetrofitServiceFactory

class EmailRepository constructor(
    val tokenStore: TokenManager,
    restParameters: RestParameters,
    trafficRecorder: TrafficRecorder
) : EmailSender {

    /**
     * Set once in init from createService's result; SendEmailFunction reads it with a safe call.
     */
    val api: EmailApi?

    override fun sendEmail(
        toEmailAddress: String,
        subject: String,
        message: String
    ): Observable<BaseResponse> {
        return tokenStore.switchMap2(
            SendEmailFunction(
                this,
                toEmailAddress,
                subject,
                message
            )
        )
    }

    init {
        // Because longTimeouts is true, the factory receives the 300L triple.
        val longTimeouts = true
        api = RetrofitServiceFactory(
            restParameters.serverUrl,
            EmailApi::class.java,
            JsonModule(),
            if (longTimeouts) Triple(300L, 300L, 300L) else Triple(30L, 20L, 20L),
            false,
            true
        ).run {
            imeiInterceptor = ImeiInterceptor(restParameters.imei)
            trafficInterceptor = TrafficInterceptor(20, trafficRecorder)
            createService()
        }
    }
}
