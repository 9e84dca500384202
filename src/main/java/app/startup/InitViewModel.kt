/*
 * Exposes feature states and a comma-joined contact list as LiveData. It starts the feature work
 * when created and calls refresh when cleared. Both subscriptions are added to disposables, and
 * errors from either go to CrashSilentHandler.
 */
package app.startup

import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import app.call.CallState
import features.FeaturesFacade
import app.log.AppLogger
import log.CrashSilentHandler

class InitViewModel(
    schedulerProvider: SchedulerProvider,
    private val featuresFacade: FeaturesFacade,
) : BaseViewModel() {
    val state = MutableLiveData<CallState>()
    val activeUsers = MutableLiveData<String>()

    /** The call screen's answer keys: accept, cancel an outgoing or active call, reject an incoming one. */
    val callController = CallController()

    inner class CallController {
        fun acceptCall() = featuresFacade.pause()
        fun cancelCall() = featuresFacade.loadMore()
        fun rejectCall() = featuresFacade.loadMore()
    }

    init {
        AppLogger.verbose { "init" }
        // States are produced on the io scheduler and delivered on the main thread, where
        // LiveData.value may be set.
        disposables.add(featuresFacade.observeStates()
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.mainThread())
            .subscribe({
                AppLogger.verbose { "init state=${it.name}" }
                state.value = it
            }, { ex -> CrashSilentHandler(ex) }))
        // This stream has no scheduler switch, so it relies on contacts being emitted on the main
        // thread. For example, ["a","b"] becomes "a,b".
        disposables.add(featuresFacade.observeContacts()
            .map { it.joinToString(",") }
            .subscribe({
                AppLogger.verbose { "init activeUsers=$it" }
                activeUsers.value = it
            }, { ex ->
                CrashSilentHandler(ex)
            }))
        featuresFacade.startCalroVel()
    }

    override fun onCleared() {
        AppLogger.verbose { "onCleared" }
        super.onCleared()
        // Pairs with the startCalroVel() call in init.
        featuresFacade.refresh()
    }
}
