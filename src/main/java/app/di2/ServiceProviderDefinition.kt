/*
 * Builds a CallStateStreamAction from a FeatureHelper created here for the CallManager2 class and
 * a SchedulerProvider from the scope; only the scheduler comes from the container.
 */
package app.di2

import app.feature.FeatureHelper
import app.bridevel.CallManager2
import app.bridevel.CallStateStreamAction
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceProviderDefinition : Function2<Scope, ParametersHolder, CallStateStreamAction> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallStateStreamAction = CallStateStreamAction(
        FeatureHelper(CallManager2::class.java),
        scope.get<SchedulerProvider>(),
    )
}
