package app.adapters

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import io.reactivex.Observable

/**
 * Unlike the ValviRoApi calls of the same names, these take no token.
 */
interface ValviRoControls {
    fun deactivate() : Observable<BaseResponse>
    fun activate() : Observable<BaseResponse>
}
