/*
 * Returns a new DefaultSchedulerProvider on every call, reading nothing from scope or params.
 */
package app.di2

import app.ui.base.DefaultSchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DefaultSchedulerProviderFactory : Function2<Scope, ParametersHolder, DefaultSchedulerProvider> {
  override fun invoke(scope: Scope, params: ParametersHolder): DefaultSchedulerProvider {
    return DefaultSchedulerProvider()
  }
}
