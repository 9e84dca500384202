package app.connection2

import events.ServiceHandle

/** The running app's service hub, under the name the task manager's store reaches it by. */
object MainApp {
    /** The hub, or null before the service has started it. */
    val appProvider: ServiceHub? get() = AppProvider.app

    /** The hub's service of this type; throws before the hub is there. */
    fun <T : ServiceHandle> get(type: Class<T>): T = AppProvider.getComponent(type)
}
