/*
 * Gets the FeatureManager component from AppProvider, takes its PtvCallFeature and returns
 * whatever that feature's loadCall() yields, typed as Any?.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.call9.PtvCallFeature
import app.features2.FeatureManager
import app.connection2.AppProvider
import rx.Subject

/**
 * Factory returning the call loaded by the [PtvCallFeature].
 */
internal object BrideVelFeatureDefinition : (Scope, ParametersHolder) -> Any? {
    override fun invoke(scope: Scope, params: ParametersHolder): Any? {
        val onKeepAlive = Subject<Unit>()
        val onCallStateChanged = Subject<Unit>()
        // The !! throws NullPointerException when AppProvider holds no FeatureManager, and the
        // cast throws ClassCastException if getFeature returns another type.
        return (AppProvider.getComponent(FeatureManager::class.java)!!
            .getFeature(PtvCallFeature::class.java) as PtvCallFeature).loadCall()
    }
}
