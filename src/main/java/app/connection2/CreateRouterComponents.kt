package app.connection2

import app.features2.FeatureManager

/**
 * Reading classMapperLazy.value here creates the mapper if it does not exist yet.
 */
private class CreateRouterComponents(private val app: ServiceHub) : () -> FeatureManager {
    override fun invoke(): FeatureManager =
        FeatureManager(
            app.FeatureCache(), app.getFlowManager(), app.settings, app.connector, app,
            app.classMapperLazy.value
        )
}
