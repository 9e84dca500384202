package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaSkipPointRequest
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Skips a point task of a tour with the given token, the status going along as the skip's comment.
 * Yields null when the repository has no api.
 */
class SkipPointMapper(
    private val repository: WelsaFenRepository2,
    private val status: String,
    private val welsaFenId: Int,
    private val taskId: Int
) : Function<String, Observable<BaseResponse>?> {
    override fun apply(token: String): Observable<BaseResponse>? =
        repository.api?.skipPoint(token, PelleTiaSkipPointRequest(status), welsaFenId, taskId)
}
