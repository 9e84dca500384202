package app.di2

import app.emergency9.EmergencyApi
import app.ui.base.SchedulerProvider
import workgroup2.WorkgroupUseCase
import yr.b_2
import vr.a_2

/** UserListModule's factory of [WorkgroupUseCase]: the gateway helper and the schedulers from the scope. */
object WorkgroupUseCaseFactory : Function2<b_2, a_2, WorkgroupUseCase> {
    override fun invoke(scope: b_2, params: a_2): WorkgroupUseCase {
        return WorkgroupUseCase(
            scope.c(EmergencyApi::class, null, null) as EmergencyApi,
            scope.c(SchedulerProvider::class, null, null) as SchedulerProvider
        )
    }
}
