package protocol

import app.connection2.AppProvider
import events.ServiceHandle

/** The service hub's components by type, or null while the hub isn't there. */
object AppComponents {
    operator fun <T : ServiceHandle> get(type: Class<T>): T? = AppProvider.app?.get(type)
}
