/*
 * Builds the log line with a response's success flag and message, which BaseResponseHandler logs
 * for each response.
 */
package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

class UpdateActiveStateResultLog(
    private val response: BaseResponse
) : () -> String {

    override fun invoke(): String =
        "updateActiveState: success: " +
            response.success +
            ", msg: " +
            response.message
}
