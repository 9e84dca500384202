package app.statusmessages

import android.content.Context
import app.connection2.AppProvider
import app.connection2.ServiceHub

/**
 * The app's component registry as the map screens reach it: the same hub and context that
 * AppProvider holds.
 */
object Components {
    val registry: ServiceHub?
        get() = AppProvider.app

    fun <T> get(type: Class<T>): T? = AppProvider.app?.get(type)

    fun appContext(): Context = AppProvider.getAppContext()
}
