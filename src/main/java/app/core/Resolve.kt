package app.core

import app.connection2.AppProvider
import events.ServiceHandle
import org.koin.core.context.GlobalContext

/** A service of the hub (a [ServiceHandle]) or else a Koin definition, by its class. */
@Suppress("UNCHECKED_CAST")
fun <T : Any> resolve(type: Class<T>): T =
    if (ServiceHandle::class.java.isAssignableFrom(type)) AppProvider.getComponent(type as Class<ServiceHandle>) as T
    else GlobalContext.get().get(type.kotlin)
