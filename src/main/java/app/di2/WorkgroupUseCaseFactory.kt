package app.di2

import app.emergency9.EmergencyApi
import app.ui.base.SchedulerProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import workgroup2.WorkgroupUseCase

/** UserListModule's factory of [WorkgroupUseCase]: the gateway helper and the schedulers from the scope. */
object WorkgroupUseCaseFactory : Function2<Scope, ParametersHolder, WorkgroupUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): WorkgroupUseCase {
        return WorkgroupUseCase(
            scope.c(EmergencyApi::class, null, null),
            scope.c(SchedulerProvider::class, null, null)
        )
    }
}
