package workgroup2

import app.adapters.ActionPredicateAdapterOne
import app.ui.base.SchedulerProvider
import app.emergency9.EmergencyApi
import app.events.ProviderFunctionMapper
import rx.Observable
import usecase.ObservableUseCase
import wrappers.FunctionWrapper

class WorkgroupUseCase(
    val gatewayHelper: EmergencyApi,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<ObservableUseCase.Params>(schedulerProvider) {
    override fun buildUseCaseObservable(params: ObservableUseCase.Params): Observable<List<Any?>?> {
        val loggedUser = gatewayHelper.observeLoggedUser()
        // switchMap drops the previous user's state stream each time a new logged user arrives.
        val switched =
            loggedUser.switchMap(FunctionWrapper(DeviceStateMapper, 9))
        val mapper = WorkgroupListMapper(this)
        val mapped = switched.map(ProviderFunctionMapper(mapper, 8))
        // Logging must come before onErrorReturnItem: after it, no error would reach the log. The
        // failure then ends the stream with an empty list.
        val onError = mapped.doOnError(ActionPredicateAdapterOne(WorkgroupErrorHandler, 21))
        val error = onError.onErrorReturnItem(emptyList<Any?>())
        return error
    }
}
