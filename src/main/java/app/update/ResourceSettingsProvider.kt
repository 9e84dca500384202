/*
 * Looks up the DeviceState instance from Koin through the given component, repeating the lookup on
 * every call.
 */
package app.update

import com.norvivex.flex.DeviceState
import qr.KoinLookupComponent

class ResourceSettingsProvider(private val koinScope: KoinLookupComponent) : () -> Any? {
    override fun invoke() = with(koinScope) { getKoin().a.c().c<DeviceState>(DeviceState::class, null, null) }
}
