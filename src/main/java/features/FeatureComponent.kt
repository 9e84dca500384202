package features

import events.ServiceHandle

/** The app's features as the map screen reaches them: a feature by its type, and whether it is on. */
interface FeatureComponent : ServiceHandle {
    fun <T> getComponent(type: Class<T>): T

    fun isFeatureEnabled(type: Class<*>): Boolean
}
