package app.di2

import app.features2.FeatureManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider

/**
 * Koin `factory` definition returning the application's [FeatureManager].
 */
internal object FeatureManagerProvider : Function2<Scope, ParametersHolder, FeatureManager> {
    /**
     * Taken from AppProvider rather than the Koin scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FeatureManager =
        AppProvider.getComponent(FeatureManager::class.java)
}
