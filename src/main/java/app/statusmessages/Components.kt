package app.statusmessages

import android.content.Context
import app.connection2.AppProvider
import app.connection2.ServiceHub
import events.ServiceHandle

/**
 * The app's component registry as the map screens reach it: the same hub and context that
 * AppProvider holds.
 */
object Components {
    val registry: ServiceHub?
        get() = AppProvider.app

    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T? = AppProvider.app?.get(type as Class<ServiceHandle>) as T?

    fun appContext(): Context = AppProvider.getAppContext()
}
