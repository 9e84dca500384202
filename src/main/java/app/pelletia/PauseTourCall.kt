package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaPauseRequest
import mp.l_2
import qp.o_2

class PauseTourCall(
    private val repository: WelsaFenRepository2,
    private val request: PelleTiaPauseRequest
) : o_2<String, l_2<BaseResponse>?> {

    /**
     * Sends the stored pause request with the given token. Yields null when the repository has no
     * api.
     */
    override fun apply(token: String): l_2<BaseResponse>? {
        return repository.api?.pauseWelsaFen(token, request)
    }
}
