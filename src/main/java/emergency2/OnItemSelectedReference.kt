/*
 * Forwards an item picked in the events list to the dialog's view model as the selected event,
 * logging it first.
 */
package emergency2

import app.log.AppLogger
import com.norvivex.flex.features.emergency.view.IncomingEmergencyDialog

class OnItemSelectedReference(
    private val ref: IncomingEmergencyDialog,
) : (IncomingEmergencyData) -> Unit {

    override fun invoke(item: IncomingEmergencyData) {
        val viewModel = ref.viewModel
        AppLogger.warning(ItemSelectedMessage(item))
        viewModel.selectEvent(item)
    }
}
