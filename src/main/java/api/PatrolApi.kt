package api

import app.connectivity.PatrolDeviceDetailsPayload
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import io.reactivex.Observable

/** The gateway's device-details report: this device's state, sent when another user asks for it. */
interface PatrolApi {
    fun sendDeviceDetails(details: PatrolDeviceDetailsPayload): Observable<BaseResponse>

    fun sendDetails(details: PatrolDeviceDetailsPayload): Observable<BaseResponse> = sendDeviceDetails(details)
}
