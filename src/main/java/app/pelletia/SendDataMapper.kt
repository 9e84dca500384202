package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.common.dto.SentData
import mp.l_2
import qp.o_2

/** Sends a scanned QR code with the given token. Yields null when the repository has no api. */
class SendDataMapper(
    private val repository: WelsaFenRepository2,
    private val code: String
) : o_2<String, l_2<BaseResponse>?> {
    override fun apply(token: String): l_2<BaseResponse>? = repository.api?.sendQrScan(token, SentData(code))
}
