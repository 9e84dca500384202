/*
 * Looks up a ClassMapper by its class through the wrapped component's Koin chain on every
 * invocation.
 */
package app.connection2

import app.di2.ClassMapper
import koin.KoinComponent

class KoinLookupSession(val koinComponent: KoinComponent) : () -> ClassMapper {
    override fun invoke(): ClassMapper {
        return koinComponent.getKoin().a.c().c(ClassMapper::class, null, null)
    }
}
