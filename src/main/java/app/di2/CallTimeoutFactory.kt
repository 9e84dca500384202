package app.di2

import app.call8.CallTimeoutUseCase
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** ReportModule's factory of [CallTimeoutUseCase]. */
object CallTimeoutFactory : Function2<Scope, ParametersHolder, CallTimeoutUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): CallTimeoutUseCase {
        return CallTimeoutUseCase(scope.c(SchedulerProvider::class, null, null))
    }
}
