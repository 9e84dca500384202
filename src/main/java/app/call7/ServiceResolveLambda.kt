/*
 * Looks up a DeviceState from the holder's Koin container on each invoke, with no qualifier and no
 * parameters.
 */
package app.call7

import com.norvivex.flex.DeviceState
import qr.KoinLookupComponent

class ServiceResolveLambda(
	private val koinHolder: KoinLookupComponent
) : () -> DeviceState {
	override fun invoke(): DeviceState {
		val koin = koinHolder.getKoin()
		val clazz = DeviceState::class
		return koin.get(clazz, null, null)
	}
}
