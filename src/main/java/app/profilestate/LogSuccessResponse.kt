/*
 * Ignores the response and logs onFinishSuccessLabel at verbose level.
 */
package app.profilestate

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

val logSuccessResponse: (BaseResponse) -> Unit = {
    AppLogger.v(onFinishSuccessLabel)
}
