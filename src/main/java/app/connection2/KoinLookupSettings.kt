/*
 * Looks up an EmergencyApi by its class through the wrapped component's Koin chain on every
 * invocation.
 */
package app.connection2

import app.emergency9.EmergencyApi
import koin.KoinComponent

class KoinLookupSettings(val koinComponent: KoinComponent) : () -> EmergencyApi {
    override fun invoke(): EmergencyApi {
        return koinComponent.getKoin().a.c().c(EmergencyApi::class, null, null)
    }
}
