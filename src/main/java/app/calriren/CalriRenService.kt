package app.calriren

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.gateway.dto.YellowTimeLeft
import io.reactivex.Observable

/**
 * Each call returns an Observable; the token is supplied by the implementation.
 */
interface CalriRenService {
    fun timeLeftYellow(): Observable<YellowTimeLeft>
    fun startYellow(): Observable<BaseResponse>
    fun stopYellow(): Observable<BaseResponse>
    fun restartYellow(): Observable<BaseResponse>
}
