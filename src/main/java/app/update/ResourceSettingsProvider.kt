package app.update

import com.norvivex.flex.DeviceState
import koin.a_2

class ResourceSettingsProvider(private val koinScope: a_2) : () -> Any? {
    /**
     * Looks up DeviceState on every call; nothing is cached here.
     */
    override fun invoke() = with(koinScope) { getKoin().a.c().c<DeviceState>(DeviceState::class, null, null) }
}
