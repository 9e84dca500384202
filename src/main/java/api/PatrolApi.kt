package api

import app.connectivity.PatrolDeviceDetailsPayload
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

/** The gateway's device-details report: this device's state, sent when another user asks for it. */
interface PatrolApi {
    fun sendDeviceDetails(details: PatrolDeviceDetailsPayload): mp.l_2<BaseResponse>

    fun sendDetails(details: PatrolDeviceDetailsPayload): mp.l_2<BaseResponse> = sendDeviceDetails(details)
}
