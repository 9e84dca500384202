/*
 * Hands each collection to the repository's setItems, casting it unchecked to WelsaFen elements.
 */
package app.call.state

import app.device.callback.DeviceCallback

class CollectionRepositoryHandler(private val repository: DeviceCallback) : (Collection<Any?>) -> Unit {
	override fun invoke(it: Collection<Any?>) = repository.setItems(it as Collection<app.pelletia.WelsaFen>)
}
