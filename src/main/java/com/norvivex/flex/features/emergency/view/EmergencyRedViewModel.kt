/*
 * Holds the emergency screen's state as LiveData flags for the view to observe. When created, it
 * registers with AppProvider so that connection changes reach onConnectionStateChanged, sets
 * syncState from the current connection, and hands itself to SubscribeEmergencyHandler through the
 * feature helper. While the owning lifecycle is resumed, a two-second ticker drives
 * ToggleFlagObserver on the main thread, and pausing stops the ticker.
 */
package com.norvivex.flex.features.emergency.view

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import connection2.ConnectionInfo
import connection2.ConnectionManager
import connection2.ConnectionService
import app.emergency11.EmergencyController
import app.disposables.CompositeDisposable
import emergency2.InitMessage
import emergency2.SubscribeEmergencyHandler
import emergency2.ToggleFlagObserver
import app.feature.FeatureHelper
import app.log.AppLogger
import app.connection2.AppProvider
import io.reactivex.Observable
import app.rx.ext.addDisposable
import app.ui.base.BaseViewModel
import app.ui.base.SchedulerProvider
import java.util.concurrent.TimeUnit

class EmergencyRedViewModel(
    private val schedulerProvider: SchedulerProvider,
    connectionManager: ConnectionManager
) : BaseViewModel(), LifecycleObserver, ConnectionService {
    val featureHelper = FeatureHelper(EmergencyController::class.java)

    private val synchronised = MutableLiveData<Boolean>()
    /**
     * The same object as synchronised, so anyone who holds it can also set the value.
     */
    val synchronisedData = synchronised
    val connected = MutableLiveData<Boolean>()
    val syncState = MutableLiveData<Boolean>()
    val active = MutableLiveData<Boolean>()
    /** Whether the embedded PTT panel shows; the emergency connector sets it. */
    val showPtt = MutableLiveData<Boolean>()
    /** Any value switches the screen to the cancelling state. */
    val blockingState = MutableLiveData<Boolean>()

    /**
     * Reset to false on every resume.
     */
    var resyncPending: Boolean = false
    private val disposables2 = CompositeDisposable()

    init {
        AppLogger.verbose(InitMessage())
        // Paired with the unregister call in onCleared.
        AppProvider.registerObserver(this)
        updateSyncState(connectionManager.getConnectionInfo())
        featureHelper.whenEnabled(SubscribeEmergencyHandler(this))
    }

    override fun onCleared() {
        AppLogger.verbose { "onCleared" }
        super.onCleared()
        AppProvider.unregisterObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        AppLogger.verbose { "onPause" }
        // Ends the ticker subscription added in onResume.
        disposables2.clear()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        AppLogger.verbose { "onResume" }
        resyncPending = false
        // Ticks every two seconds on the computation scheduler, and each tick reaches
        // ToggleFlagObserver on the main thread.
        disposables2.addDisposable(
            Observable.interval(2, TimeUnit.SECONDS, schedulerProvider.computation2())
                .observeOn(schedulerProvider.mainThread())
                .subscribe(ToggleFlagObserver(this)))
    }

    override fun onConnectionStateChanged(info: ConnectionInfo?) {
        updateSyncState(info)
    }

    private fun updateSyncState(info: ConnectionInfo?) {
        // Null info counts as not synchronised, and any state other than Synchronised gives false.
        syncState.value = info?.state == ConnectionInfo.State.Synchronised
    }
}
