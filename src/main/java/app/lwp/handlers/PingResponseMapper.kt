/*
 * Maps a ping's HTTP response to the next step: a successful response continues with the owner's
 * active-state update, and any other response becomes a failed stream.
 */
package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import retrofit2.Response
import io.reactivex.Observable

class PingResponseMapper(
    private val owner: EmergencyController
) : (Response<*>) -> Observable<BaseResponse> {

    override fun invoke(response: Response<*>): Observable<BaseResponse> =
        if (response.isSuccessful) {
            owner.updateActiveState()
        } else {
            // An error Observable ends the stream, so no later steps receive a value.
            Observable.error(
                Exception("Sending ping issue: " + response.message())
            )
        }
}
