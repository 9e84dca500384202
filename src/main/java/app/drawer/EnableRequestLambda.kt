package app.drawer

import app.connection2.AppProvider
import app.features2.FeatureManager
import app.history.HistoryFeature

object EnableRequestLambda : (HistoryFeature) -> Unit {
    override fun invoke(value: HistoryFeature) {
        // Marks the running history feature shown again in the feature manager's state.
        AppProvider.getComponent(FeatureManager::class.java).showFeature(value.javaClass)
    }
}
