package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.SentData
import io.reactivex.Observable
import io.reactivex.functions.Function

/** Sends a scanned QR code with the given token. Yields null when the repository has no api. */
class SendDataMapper(
    private val repository: WelsaFenRepository2,
    private val code: String
) : Function<String, Observable<BaseResponse>?> {
    override fun apply(token: String): Observable<BaseResponse>? = repository.api?.sendQrScan(token, SentData(code))
}
