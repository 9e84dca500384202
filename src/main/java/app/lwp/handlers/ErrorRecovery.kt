/*
 * Maps an error to a response. It logs a fixed debug message, then returns whatever the
 * presenter's handleError builds from that error.
 */
package app.lwp.handlers

import app.log.AppLogger
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

internal class ErrorRecovery(private val owner: CalriRenPresenter) : Function1<Throwable, BaseResponse> {
    override fun invoke(error: Throwable): BaseResponse {
        AppLogger.debug(FinishOnErrorLog)
        return owner.handleError(error)
    }
}
