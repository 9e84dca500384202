package app.calriren

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.connectiongateway.retrofit.gateway.dto.YellowTimeLeft
import reactive.Observable2

/**
 * Each call returns an Observable2; the token is supplied by the implementation.
 */
interface CalriRenService {
    fun timeLeftYellow(): Observable2<YellowTimeLeft>
    fun startYellow(): Observable2<BaseResponse>
    fun stopYellow(): Observable2<BaseResponse>
    fun restartYellow(): Observable2<BaseResponse>
}
