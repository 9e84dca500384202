/*
 * Each invoke builds a new FeatureManager from a fresh relay, settings, connector and the hub
 * itself; reading classMapperLazy.value creates the mapper on first use.
 */
package app.connection2

import app.features2.FeatureManager

internal class CreateRouterComponents(private val app: ServiceHub) : () -> FeatureManager {
    override fun invoke(): FeatureManager =
        FeatureManager(
            app.FeatureObserverRelay(), app.settings, app.connector, app,
            app.classMapperLazy.value
        )
}
