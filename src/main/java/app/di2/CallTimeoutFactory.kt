package app.di2

import app.call8.CallTimeoutUseCase
import app.ui.base.SchedulerProvider
import yr.b_2
import vr.a_2

/** ReportModule's factory of [CallTimeoutUseCase]. */
object CallTimeoutFactory : Function2<b_2, a_2, CallTimeoutUseCase> {
    override fun invoke(scope: b_2, params: a_2): CallTimeoutUseCase {
        return CallTimeoutUseCase(scope.c(SchedulerProvider::class, null, null) as SchedulerProvider)
    }
}
