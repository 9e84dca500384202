package app.service

import android.content.Context
import app.connection2.AppProvider
import events.ServiceHandle

/** The hub's services and the application's context, as the map tool connector looks them up. */
object ServiceAccess {
    @JvmStatic
    fun <T : ServiceHandle> service(type: Class<T>): T = AppProvider.getComponent(type)

    @JvmStatic
    fun appContext(): Context = AppProvider.appContext
}
