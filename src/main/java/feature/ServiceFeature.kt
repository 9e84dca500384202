package feature

import android.content.Intent
import app.feature.FeatureHelper
import app.feature.MenuHost

/** A feature that takes the intents addressed to it by class name (the main screen's "feature" extra). */
interface ServiceFeature : MenuHost {
    fun handleIntent(intent: Intent)
}

/** The FeatureHelper of one ServiceFeature class; Koin builds it with that class as its parameter. */
@Suppress("UNCHECKED_CAST")
class ServiceModule(featureClass: Class<out ServiceFeature>) :
    FeatureHelper<ServiceFeature>(featureClass as Class<ServiceFeature>)
