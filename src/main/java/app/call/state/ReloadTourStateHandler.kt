/*
 * Forwards each reload notification, whether item, error or completion, to the presenter's
 * handleResponse. A null notification throws at the !!.
 */
package app.call.state

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import io.reactivex.Notification

class ReloadTourStateHandler(private val viewModel: WelsaFenPresenter) : (Notification<BaseResponse>?) -> Unit {
	override fun invoke(it: Notification<BaseResponse>?) = viewModel.handleResponse(it!!)
}
