package locator

import app.connection2.AppProvider
import app.features2.FeatureManager

/** Finds the running feature behind a class or the interface it implements (ServiceLookupFunction's video call view), else null. */
object ComponentLocator {
    fun <T> locate(type: Class<T>): T = AppProvider.getComponent(FeatureManager::class.java).getFeature(type)
}
