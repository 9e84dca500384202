/*
 * Creates a PtvCallViewModel from the SchedulerProvider that scope.c returns and a
 * FeatureHelperContract requested with ClientLookup as the third argument.
 */
package app.di2

import app.feature.FeatureHelperContract
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ptv.call.session.PtvCallViewModel

internal object PtvCallViewModelFactory : Function2<Scope, ParametersHolder, PtvCallViewModel> {
  override fun invoke(scope: Scope, params: ParametersHolder): PtvCallViewModel {
    val schedulerProvider = scope.c(SchedulerProvider::class, null, null)
    // ClientLookup is passed as a function object and not invoked here; when called it builds a
    // ParametersHolder around PtvCallSource's Java class.
    val lookupParameters = ClientLookup
    val featureHelper = scope.c(FeatureHelperContract::class, null, lookupParameters)
    return PtvCallViewModel(schedulerProvider, featureHelper)
  }
}
