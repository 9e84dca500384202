/*
 * On each response, ignores the content and pushes the shared result-state instance into the
 * presenter's result stream.
 */
package app.lwp.handlers

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import so.ResultStateFactory

internal class ResponseEmitter(
    private val owner: CalriRenPresenter,
) : Function1<BaseResponse, Unit> {
    override fun invoke(it: BaseResponse) {
        owner.result.onNext(ResultStateFactory.INSTANCE)
    }
}
