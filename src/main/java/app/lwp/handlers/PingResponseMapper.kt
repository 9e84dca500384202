package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import retrofit2.Response
import rx.Observable2

class PingResponseMapper(
    private val owner: EmergencyController
) : (Response<*>) -> Observable2<BaseResponse> {

    override fun invoke(response: Response<*>): Observable2<BaseResponse> =
        if (response.isSuccessful) {
            // A successful ping leads on to the active state update.
            owner.updateActiveState()
        } else {
            // A failed ping becomes an error stream with the HTTP message.
            Observable2.error(
                Exception("Sending ping issue: " + response.message())
            )
        }
}
