/*
 * Selects a non-null WelsaFen in the repository; null throws at the !!.
 */
package app.call.state

import app.device.callback.DeviceCallback
import app.pelletia.WelsaFen

class TourEntryHandler(private val repository: DeviceCallback) : (WelsaFen?) -> Unit {
	override fun invoke(it: WelsaFen?) = repository.select(it!!)
}
