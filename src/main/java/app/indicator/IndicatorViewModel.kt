/*
 * Turns the dashboard's call-state stream into LiveData. The subscription runs on the io2
 * scheduler, and each state is delivered on the main thread, where it is logged and stored in
 * indicatorState.
 */
package app.indicator

import androidx.lifecycle.MutableLiveData
import app.call.CallDashboard
import app.call.CallState
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider

class IndicatorViewModel(
    schedulerProvider: SchedulerProvider,
    private val featuresFacade: CallDashboard
) : BaseViewModel() {

    val indicatorState: MutableLiveData<CallState> = MutableLiveData()

    init {
        val disposable = featuresFacade.observeCallState()
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                { callResult ->
                    AppLogger.verbose(IndicatorStateLog(callResult))
                    // Setting value directly is only allowed on the main thread, and the observeOn
                    // above ensures that.
                    indicatorState.value = callResult
                },
                { SilentCrashHandler(it) }
            )
        addDisposable(disposable)
    }
}
