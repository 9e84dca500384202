package app.di2

import app.call8.CallStateUseCase
import app.ui.base.SchedulerProvider
import repository.CallConfig
import yr.b_2
import vr.a_2

/** ReportModule's factory of [CallStateUseCase]: both constructor arguments come from the scope. */
object CallStateFactory : Function2<b_2, a_2, CallStateUseCase> {
    override fun invoke(scope: b_2, params: a_2): CallStateUseCase {
        return CallStateUseCase(
            scope.c(CallConfig::class, null, null) as CallConfig,
            scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
        )
    }
}
