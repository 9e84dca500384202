/*
 * Turns a skip request's notification into either a "request sent" message id on
 * pendingTourIdSubject or an error event on errorSubject.
 */
package app.call.state

import app.event.tour.RateLimitEvent
import app.event.tour.TourErrorEvent
import com.norvivex.connectiongateway.retrofit.common.dto.BaseResponse
import com.norvivex.flex.ctech.R
import io.reactivex.Notification
import retrofit2.HttpException

class SkipTourErrorHandler(private val viewModel: WelsaFenPresenter) : (Notification<BaseResponse>?) -> Unit {

	override fun invoke(it: Notification<BaseResponse>?) {
		// Success unless the notification is an error or carries a response with success == false
		val ok =
			!it!!.isOnError &&
					(!it.isOnNext || it.value?.success != false)
		// Completion and items with success true or null count as sent. An error, or an item with
		// success false, fails; that item carries a null error.
		if (ok) {
			viewModel.pendingTourIdSubject.onNext(R.string.maptool_welsafen_skip_request_sent)
		} else {
			// For example, HTTP 429 gives RateLimitEvent, while HTTP 500 or a success-false item
			// gives TourErrorEvent.
			if (it.error is HttpException && (it.error as HttpException).code() == 429) {
				viewModel.errorSubject.onNext(RateLimitEvent(it.error))
			} else {
				viewModel.errorSubject.onNext(TourErrorEvent(it.error))
			}
		}
	}
}
