package app.di2

import app.call8.CallStateUseCase
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.CallConfig

/** ReportModule's factory of [CallStateUseCase]: both constructor arguments come from the scope. */
object CallStateFactory : Function2<Scope, ParametersHolder, CallStateUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallStateUseCase {
        return CallStateUseCase(
            scope.c(CallConfig::class, null, null),
            scope.c(SchedulerProvider::class, null, null)
        )
    }
}
