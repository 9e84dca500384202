package core

import app.connection2.AppProvider
import events.AppObserver
import events.ServiceHandle

/** The ServiceHub under the name the video call feature uses: its services (null before the hub runs) and observers. */
object Registry {
    fun <T : ServiceHandle> get(type: Class<T>): T? = AppProvider.app?.get(type)

    fun register(observer: AppObserver) = AppProvider.registerObserver(observer)

    fun unregister(observer: AppObserver) = AppProvider.unregisterObserver(observer)
}
