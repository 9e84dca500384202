/*
 * Streams the logged-in user's workgroups. Each gateway manager emitted by the logged-user stream
 * is switched to that manager's team list, and the list is then mapped to Workgroup objects.
 * Errors are logged and replaced by a single empty list, which ends the stream.
 */
package workgroup2

import app.adapters.ActionPredicateAdapterOne
import app.ui.base.SchedulerProvider
import app.emergency9.EmergencyApi
import app.events.ProviderFunctionMapper
import app.connection.ConnectionGatewayManager
import app.model.workgroup.WorkgroupDto
import io.reactivex.functions.Function
import io.reactivex.Observable
import io.reactivex.ObservableSource
import usecase.ObservableUseCase

class WorkgroupUseCase(
    val gatewayHelper: EmergencyApi,
    schedulerProvider: SchedulerProvider
) : ObservableUseCase<List<Any?>?, ObservableUseCase.Params>(schedulerProvider) {
    override fun buildUseCaseObservable(params: ObservableUseCase.Params): Observable<List<Any?>?> {
        val loggedUser = gatewayHelper.observeLoggedUser()
        // switchMap drops the team request for the previous manager when a new one arrives, so a
        // list from an earlier login is not emitted after a switch.
        val switched =
            loggedUser.switchMap(ProviderFunctionMapper(DeviceStateMapper, 9) as Function<ConnectionGatewayManager, ObservableSource<List<WorkgroupDto>>>)
        val mapper = WorkgroupListMapper(this)
        val mapped = switched.map(ProviderFunctionMapper(mapper, 8) as Function<List<WorkgroupDto>, List<Any?>?>)
        val onError = mapped.doOnError(ActionPredicateAdapterOne(WorkgroupErrorHandler, 21))
        // After an error, subscribers receive one empty list and then completion, so later logins
        // produce no further lists on this stream.
        return onError.onErrorReturnItem(emptyList<Any?>())
    }
}
