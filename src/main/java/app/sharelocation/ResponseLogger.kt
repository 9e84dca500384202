/*
 * Logs a send response as a warning, with its message and success flag separated by a space. For
 * message "ok" and success true this gives "send response: ok true".
 */
package app.sharelocation

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import unnamed.LogBuilder

object ResponseLogger : (BaseResponse) -> Unit {
    override fun invoke(result: BaseResponse) {
        AppLogger.warning { LogBuilder.newBuilder("send response: ").append(result.message).append(' ').append(result.success).toString() }
    }
}
