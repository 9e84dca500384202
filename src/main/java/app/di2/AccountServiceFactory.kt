package app.di2

import app.chat4.ObserveUserStatusUseCase
import app.ui.base.SchedulerProvider
import callconfig.CallConfig
import vr.a_2
import yr.b_2

object AccountServiceFactory : Function2<b_2, a_2, ObserveUserStatusUseCase> {
    override fun invoke(scope: b_2, params: a_2): ObserveUserStatusUseCase {
        // params is ignored. SchedulerProvider then CallConfig follows ObserveUserStatusUseCase's
        // constructor order.
        return ObserveUserStatusUseCase(
            scope.c(SchedulerProvider::class, null, null) as SchedulerProvider,
            scope.c(CallConfig::class, null, null) as CallConfig
        )
    }
}
