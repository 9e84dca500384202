package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import io.reactivex.Observable
import qp.o_2

class PauseTourCall(
    private val repository: WelsaFenRepository2,
    private val request: PelleTiaPauseRequest
) : o_2<String, Observable<BaseResponse>?> {

    /**
     * Sends the stored pause request with the given token. Yields null when the repository has no
     * api.
     */
    override fun apply(token: String): Observable<BaseResponse>? {
        return repository.api?.pauseWelsaFen(token, request)
    }
}
