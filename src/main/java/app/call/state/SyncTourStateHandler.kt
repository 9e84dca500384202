package app.call.state

import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import mp.k_2

/**
 * A null notification throws NullPointerException before reaching handleResponse.
 */
class SyncTourStateHandler(private val viewModel: WelsaFenPresenter) : (k_2<BaseResponse>?) -> Unit {
	override fun invoke(it: k_2<BaseResponse>?) = viewModel.handleResponse(it!!)
}
