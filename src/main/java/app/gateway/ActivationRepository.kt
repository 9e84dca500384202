package app.gateway

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import io.reactivex.Observable

/** Reports this device's lone-worker session as active to the gateway after a successful ping. */
interface ActivationRepository {
    fun updateActiveState(): Observable<BaseResponse>
}
