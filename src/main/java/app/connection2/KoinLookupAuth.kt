/*
 * Looks up an OkHttpBridge by its class through the wrapped component's Koin chain on every
 * invocation.
 */
package app.connection2

import httpadapter.OkHttpBridge
import koin.KoinComponent

class KoinLookupAuth(val koinComponent: KoinComponent) : () -> OkHttpBridge {
    override fun invoke(): OkHttpBridge {
        return koinComponent.getKoin().a.c().c(OkHttpBridge::class, null, null)
    }
}
