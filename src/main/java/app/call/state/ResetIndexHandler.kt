/*
 * Shows the message for the given int, then resets pendingTourIdSubject to the -1 sentinel.
 * NotMinusOneFilter drops that sentinel.
 */
package app.call.state

import app.device.callback.DeviceCallback

class ResetIndexHandler(private val repository: DeviceCallback, private val viewModel: WelsaFenPresenter) : (Int) -> Unit {
	override fun invoke(it: Int) {
		repository.showMessage(it)
		viewModel.pendingTourIdSubject.onNext(-1)
	}
}
