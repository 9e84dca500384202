/*
 * Forwards call-repository streams to a CallBaseController. The constructor subscribes to channel,
 * call-user, notification and emergency-state streams, and each item goes to the controller held
 * in call. A channel passes only when CallConfig.handles accepts it. setConnectionState sends
 * connection changes to the same controller. The companion object holds untyped helpers that apply
 * a function to a value.
 */
package com.norvivex.flex.features.fdx_call.domain.sip

import app.ui.base.DisposeHolder
import app.ui.base.SchedulerProvider
import app.call6.CallBaseController
import connection2.ConnectionInfo.ConnectionState
import app.emergency10.EmergencyStateUseCase
import app.log.AppLogger
import app.log.SilentCrashHandler
import repository.CallConfig
import repository.CallDataRepository
import usecase.ObservableUseCase

class CalroVelManager(
    interactor: CallBaseController,
    val callDataRepository: CallDataRepository,
    private val callUserRepository: CallConfig,
    scheduler: SchedulerProvider,
    getEmergencyCallStartedUseCase: EmergencyStateUseCase,
) : DisposeHolder() {
    /**
     * Mutable because every handler reads this property when an item arrives, so after a
     * reassignment later items go to the new controller.
     */
    var call: CallBaseController = interactor

    init {
        AppLogger.verbose { "init" }

        // Each subscription goes to setDisposer as soon as it is built; the four streams are
        // independent, and nothing here orders their items against each other.
        setDisposer(
            callDataRepository.channelObservable()
                .filter { callUserRepository.handles(it) }
                .subscribe { channel ->
                    AppLogger.verbose { "HANDLER channelObservable" }

                    // A channel arriving without a current user cancels the running call first
                    if (currentUser == null) {
                        call.cancelCall()
                    }

                    if (!call.canHandleDynamicCall(channel)) {
                        call.onDynamicCall(channel)
                    }
                }
        )

        setDisposer(
            callDataRepository.callUserUpdates().subscribe {
                AppLogger.verbose { "HANDLER callUserUpdates" }

                call.handleEvent(it)
            }
        )

        setDisposer(
            callDataRepository.notificationObservable()
                .subscribeOn(scheduler.io()).subscribe {
                    AppLogger.verbose {
                        "HANDLER notificationObservable type=${it.type} userId=${it.userId}"
                    }

                    call.applyEvent(it)
                }
        )

        setDisposer(
            getEmergencyCallStartedUseCase.execute(ObservableUseCase).subscribe(
                {
                    AppLogger.verbose { "init emergency=$it" }
                    // Each emission overwrites started, so the latest value wins.
                    call.started = it
                },
                { ex ->
                    AppLogger.debug { "GetEmergencyCallStarted failed: ${ex.message}" }
                    // Errors are logged and given to SilentCrashHandler rather than thrown from
                    // the subscriber.
                    SilentCrashHandler(ex)
                }
            )
        )
    }

    /**
     * Not cached: each read asks CallConfig again, so the channel handler sees the user as it is
     * at that moment.
     */
    private val currentUser
        get() = callUserRepository.currentUser()

    fun setConnectionState(connectionState: ConnectionState) {
        call.setConnectionState(connectionState)
    }

    /** The callbacks the kinded adapters hand through this class: each calls the function with the value. */
    companion object {
        @Suppress("UNCHECKED_CAST")
        private fun call(f: (Nothing) -> Any?, v: Any?): Any? = (f as (Any?) -> Any?)(v)

        fun acceptCallUser(f: (Nothing) -> Any?, v: Any?) { call(f, v) }

        fun acceptCallUserUpdate(f: (Nothing) -> Any?, v: Any?) { call(f, v) }

        /**
         * A null callback is skipped and nothing is called.
         */
        fun acceptEmergencyState(f: ((Nothing) -> Any?)?, v: Any?) { if (f != null) call(f, v) }

        fun acceptNotification(f: (Nothing) -> Any?, v: Any?) { call(f, v) }

        fun invokeCallback(f: (Nothing) -> Any?, v: Any?): Any? = call(f, v)

        /**
         * The result is cast to Boolean, so a non-Boolean return throws ClassCastException.
         */
        fun test(f: (Nothing) -> Boolean, v: Any?): Boolean = call(f, v) as Boolean
    }
}
