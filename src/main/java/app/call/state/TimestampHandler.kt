/*
 * Forwards each timestamp to the repository's setTimestamp.
 */
package app.call.state

import app.device.callback.DeviceCallback

class TimestampHandler(private val repository: DeviceCallback) : (Long) -> Unit {
	override fun invoke(it: Long) = repository.setTimestamp(it)
}
