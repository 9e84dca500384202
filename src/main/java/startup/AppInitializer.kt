package startup

import android.content.Context
import app.connection2.ServiceHub
import app.features2.FeatureManager
import events.ServiceHandle

/**
 * The main screen's start step, run on each resume: the feature manager gets the context and, the
 * first time (or when [force] is set), applies the selected user's feature conditions.
 */
class AppInitializer(private val hub: ServiceHub) : ServiceHandle {
    fun initialize(context: Context, force: Boolean) {
        val features = hub.get(FeatureManager::class.java)
        features.setContext(context)
        if (force || features.readyLatch.count > 0) {
            features.applyConditions()
        }
    }
}
