/*
 * Looks up the tour at the given index, sets its status at that index in the repository, then
 * updates the presenter's time left. An index outside tours throws before either call.
 */
package app.call.state

import app.device.callback.DeviceCallback

class TaskSelectedHandler(private val repository: DeviceCallback, private val viewModel: WelsaFenPresenter) : (Int) -> Unit {
	override fun invoke(it: Int) {
		val tour = viewModel.tours[it]
		repository.setItemStatus(tour, it)
		viewModel.updateTimeLeft(it)
	}
}
