/*
 * RxJava Function used by the repository's resumeWelsaFen through tokenStore.switchMap. apply
 * sends the stored resume request with the token, and yields null when api is null.
 */
package app.pelletia

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.pelletia.dto.PelleTiaResumeRequest
import io.reactivex.Observable
import io.reactivex.functions.Function

class ResumeTourCall(
    private val repository: WelsaFenRepository2,
    private val request: PelleTiaResumeRequest
) : Function<String, Observable<BaseResponse>?> {

    override fun apply(token: String): Observable<BaseResponse>? {
        return repository.api?.resumeWelsaFen(token, request)
    }
}
