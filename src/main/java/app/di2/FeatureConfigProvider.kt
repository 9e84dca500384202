package app.di2

import app.features2.FeatureManager
import app.calrovel.actions.CalroVelPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.connection2.AppProvider
import subject.Subject

/**
 * Koin `factory` definition creating a call through the [CalroVelPresenter] feature.
 */
internal object FeatureConfigProvider : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        Subject<Any?>()
        Subject<Any?>()
        // Throws if AppProvider has no FeatureManager or if the feature is not an
        // CalroVelPresenter. Each resolution creates a new call.
        val featurePtt = AppProvider.getComponent(FeatureManager::class.java)!!.getFeature(CalroVelPresenter::class.java)
        return (featurePtt as CalroVelPresenter).createCall()
    }
}
