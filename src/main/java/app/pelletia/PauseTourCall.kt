/*
 * RxJava Function that the repository hands to tokenStore.switchMap. apply sends the stored pause
 * request with the given token through api, and yields null when api is null.
 */
package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import io.reactivex.Observable
import io.reactivex.functions.Function

class PauseTourCall(
    private val repository: WelsaFenRepository2,
    private val request: PelleTiaPauseRequest
) : Function<String, Observable<BaseResponse>?> {

    override fun apply(token: String): Observable<BaseResponse>? {
        return repository.api?.pauseWelsaFen(token, request)
    }
}
