/*
 * Logs each server response, then either logs the active state or, when the response is not
 * successful, has the owner restart and publishes status 7.
 */
package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import app.log.AppLogger

class BaseResponseHandler(
    private val owner: EmergencyController
) : (BaseResponse) -> Unit {

    override fun invoke(response: BaseResponse) {
        AppLogger.verbose(
            UpdateActiveStateResultLog(response)
        )

        // Only the success flag picks the branch; the message is only logged.
        if (response.success) {
            AppLogger.verbose(LwpActiveLog)
        } else {
            // Not accepted: restart and publish status 7
            owner.onRestart.invoke()
            owner.statusInner.onNext(7)
            AppLogger.verbose(InactiveLog)
        }
    }
}
