/*
 * Shows a non-null connection error through the repository, then pushes a TourEventCancel onto the
 * presenter's errorSubject. That is the event type NotTourEventFilter rejects. A null error throws
 * at the !! before anything is shown.
 */
package app.call.state

import app.device.callback.DeviceCallback
import app.event.ConnectionError
import app.event.tour.TourEventCancel

class ItemSelectedHandler(private val repository: DeviceCallback, private val viewModel: WelsaFenPresenter) : (ConnectionError?) -> Unit {
	override fun invoke(it: ConnectionError?) {
		repository.showError(it!!)
		viewModel.errorSubject.onNext(TourEventCancel())
	}
}
