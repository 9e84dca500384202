package core

import app.connection2.AppProvider
import events.AppObserver
import events.ServiceHandle
import org.koin.core.context.GlobalContext

/** The ServiceHub under the name the video call feature uses: its services (null before the hub runs) and observers. */
object Registry {
    /** The hub's service of that type, else the Koin one (the hub throws for types it does not serve), else null. */
    fun <T : ServiceHandle> get(type: Class<T>): T? =
        runCatching { AppProvider.app?.get(type) }.getOrNull() ?: GlobalContext.getOrNull()?.getOrNull(type.kotlin)

    fun register(observer: AppObserver) = AppProvider.registerObserver(observer)

    fun unregister(observer: AppObserver) = AppProvider.unregisterObserver(observer)
}
