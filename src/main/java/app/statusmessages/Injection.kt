package app.statusmessages

import app.connection2.AppProvider
import events.ServiceHandle

/**
 * The ServiceHub as the FDX call screen's view model reaches it: `Injection.scope` is null until
 * the hub is up, and `getInstance` hands out a hub service.
 */
object Injection {
    val scope: Scope? get() = if (AppProvider.app != null) Scope else null

    object Scope {
        fun <T : ServiceHandle> getInstance(type: Class<T>): T = AppProvider.getComponent(type)
    }
}
