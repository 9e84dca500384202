/*
 * Routes events from the call data repository and the emergency use case into the current call
 * controller. At construction it subscribes to five streams: channels limited to call users,
 * call-user states, notifications, PTT on/off pairs and the emergency flag. Each subscription is
 * passed to setDisposer. Each error is logged and handed to SilentCrashHandler. Because the
 * handlers read `call` when an event arrives, reassigning it sends all later events to the new
 * controller.
 */
package com.norvivex.flex.features.ptv_call.domain.sip

import app.ui.base.DisposeHolder
import app.ui.base.SchedulerProvider
import app.call6.CallBaseController
import connection2.ConnectionInfo
import app.emergency10.EmergencyStateUseCase
import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.User2
import ptv.call.session.PtvCallPresenter
import repository.CallConfig
import repository.CallDataRepository
import usecase.ObservableUseCase

class PtvCallManager(
    interactor: CallBaseController,
    val callDataRepository: CallDataRepository,
    private val callUserRepository: CallConfig,
    scheduler: SchedulerProvider,
    getEmergencyCallStartedUseCase: EmergencyStateUseCase
) : DisposeHolder() {

    /**
     * Every subscription in init reads this property per event rather than capturing it, so a new
     * controller assigned here receives all subsequent events.
     */
    var call: CallBaseController = interactor

    val presenter = PtvCallPresenter()

    /**
     * Read from the repository on each access, so the null check in the channel handler sees the
     * user at that moment, not at construction.
     */
    private val currentUser: User2?
        get() = callUserRepository.currentUser

    init {
        AppLogger.verbose { "PtvCallManager[ construct object ]" }
        // Channels for which isCallUser returns false never reach the handler.
        setDisposer(callDataRepository.channelObservable()
            .filter { callUserRepository.isCallUser(it) }
            .subscribeOn(scheduler.io())
            .subscribe({
                AppLogger.verbose { "HANDLER channelObservable" }
                // Without a current user the call is reset before the channel is handled
                if (currentUser == null)
                    call.cancelCallWithFlags()
                // This check runs whether or not the call was just cancelled above, so with no
                // current user both cancelCallWithFlags and, when the controller cannot handle the
                // channel, onDynamicCall run.
                if (!call.canHandleDynamicCall(it))
                    call.onDynamicCall(it)
            }, {
                AppLogger.error { "HANDLER channelObservable failed: $it" }
                SilentCrashHandler(it)
            }))
        setDisposer(callDataRepository.callUserObservable()
            .subscribeOn(scheduler.io())
            .subscribe({
                AppLogger.verbose { "HANDLER userStateObservable" }
                call.handleEvent(it)
            }, {
                AppLogger.error { "HANDLER userStateObservable failed: $it" }
                SilentCrashHandler(it)
            }
            )
        )

        setDisposer(callDataRepository.notificationObservable()
            .subscribeOn(scheduler.io())
            .subscribe({
                AppLogger.verbose { "HANDLER notificationObservable type=${it.type} userId=${it.userId}" }
                call.applyEvent(it)
            }, {
                AppLogger.error { "HANDLER notificationObservable failed: $it" }
                SilentCrashHandler(it)
            })
        )
        // Each emission is a pair: first is the PTT flag and second the user. For example, (true,
        // user) calls receivePttOn(user) and (false, user) calls receivePttOff(user).
        setDisposer(callDataRepository.pttStateObservable()
            .subscribeOn(scheduler.io())
            .subscribe({
                val ptt = it.first
                val cu = it.second
                AppLogger.verbose { "HANDLER pttStateObservable ptt=$ptt userId=${cu.userId}" }
                if (ptt)
                    call.receivePttOn(cu)
                else
                    call.receivePttOff(cu)
            }, {
                AppLogger.error { "HANDLER pttStateObservable failed: $it" }
                SilentCrashHandler(it)
            }
            )
        )
        // Unlike the four streams above, this one has no subscribeOn. Each emitted value
        // overwrites call.started, so the latest emission wins.
        setDisposer(
            getEmergencyCallStartedUseCase.execute(ObservableUseCase)
                .subscribe({
                    AppLogger.verbose { "init emergency=$it" }
                    call.started = it
                }, {
                    AppLogger.error { "GetEmergencyCallStarted failed: $it" }
                    SilentCrashHandler(it)
                }
                )
        )
    }

    /**
     * Passed straight to whichever controller `call` holds now.
     */
    fun setConnectionState(state: ConnectionInfo.ConnectionState) {
        call.setConnectionState(state)
    }

    /** The callbacks the kinded adapters hand through this class: each calls the function with the value. */
    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun call(f: (Nothing) -> Any?, v: Any?) { (f as (Any?) -> Any?)(v) }

        /**
         * All nine public functions delegate to the same call(f, v), so their names do not change
         * behaviour. None of them is used by the subscriptions in init.
         */
        fun handleCallUserError(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun handleNotificationError(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun handlePttStateError(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun handlePttState(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun handleCallUserState(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun handleEmergencyCallState(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun handleEmergencyCallError(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun forwardToCallback(f: (Nothing) -> Any?, v: Any?) = call(f, v)

        fun deliverToCallback(f: (Nothing) -> Any?, v: Any?) = call(f, v)
    }
}
