package injection

import app.connection2.AppProvider
import events.ServiceHandle

/** The service hub's services by their class, as the Koin definitions ask for them. */
object Injections {
    @JvmStatic
    fun <T : ServiceHandle> inject(type: Class<T>): T = AppProvider.getComponent(type)
}
