/*
 * Builds an ObserveUserStatusUseCase from a SchedulerProvider and a callconfig.CallConfig, each
 * obtained by calling scope.c with its class and two nulls; the ParametersHolder is never read.
 */
package app.di2

import app.chat4.ObserveUserStatusUseCase
import app.ui.base.SchedulerProvider
import callconfig.CallConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AccountServiceFactory : Function2<Scope, ParametersHolder, ObserveUserStatusUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): ObserveUserStatusUseCase {
        return ObserveUserStatusUseCase(
            scope.c(SchedulerProvider::class, null, null),
            scope.c(CallConfig::class, null, null)
        )
    }
}
