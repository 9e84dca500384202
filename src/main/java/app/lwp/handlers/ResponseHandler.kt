/*
 * On each response, ignores the content and calls the presenter's refreshIfIdle with the
 * presenter's own interactor.
 */
package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse

internal class ResponseHandler(
    private val owner: CalriRenPresenter,
) : Function1<BaseResponse, Unit> {
    override fun invoke(it: BaseResponse) {
        owner.refreshIfIdle(owner.interactor)
    }
}
