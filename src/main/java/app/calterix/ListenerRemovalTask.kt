/*
 * Action that detaches the listener from the holder's location manager, doing nothing when
 * holderRef is null or already cleared.
 */
package app.calterix

import com.calterix.android.locator.LocationListener
import app.log.AppLogger
import qp.Action

class ListenerRemovalTask(
		private val owner: ControllerCallback,
		private val listener: LocationListener
) : Action {

	override fun run() {
		AppLogger.info { "Removing location listener $listener" }
		owner.holderRef?.get()?.let {
			owner.removeListener(it.locationManager, listener)
		}
	}
}
