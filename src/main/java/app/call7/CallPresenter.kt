/*
 * Drives the call screen: view requests are checked against the last connection state given to
 * addListener and turned into events fired on the shared CallStateMachine, while callState reads
 * the current call back out of that machine. showDetails ties the bound view to the feature's
 * call-state stream, the mute use case, the priority-filtered dialogState and timeoutRelay, all
 * bound to the view's lifecycle. resetState runs a countdown from the selected user's inactivity
 * timeout and fires the end-call event when it reaches zero. Emissions on restartTimer stop that
 * countdown, and stop also unregisters the resume observer that init registered.
 */
package app.call7

import app.contacts.selected
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import android.widget.Toast
import app.connection2.AppProvider
import app.calldialog2.BrideVelFeature
import app.bridevel.CallManager2
import callview.CallView
import com.norvivex.flex.AppPreferences
import com.norvivex.flex.PreferenceHolder
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.individual_call.view.BrideVelActivity
import com.norvivex.flex.service.hardware.telo.telo300.ui.fdx_call.Telo300KCallActivity
import connection2.ConnectionInfo.ConnectionState
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.audio.mute.AudioMuteUseCase
import intents.attachExtra
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import logging.logDebugFromCall
import logging.logErrorFromCall
import app.call5.BrideVel
import koin.KoinComponent
import app.core.LifecyclePresenter
import app.ptt.PttState
import statemachine.CallStateMachine
import usecase.UseCaseParams
import app.model.User2
import user.noActivityTimeout

class CallPresenter(useCaseCloseCallOnGsm: AudioMuteUseCase) : LifecyclePresenter(),
    BrideVelFeature, KoinComponent {

    /**
     * Resolved from Koin on first read; SYNCHRONIZED makes the lookup run only once, even if
     * several threads read it first at the same time.
     */
    private val settings: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AppPreferences>()
    }

    private val callStateMachine: CallStateMachine =
        AppProvider.app!![CallStateMachine::class.java]
    /**
     * Latest PttState pushed from outside; as a BehaviorSubject it replays that state to a view
     * bound later, and resetState uses its status to restart or hold the countdown.
     */
    val dialogState: BehaviorSubject<PttState> = BehaviorSubject.create()
    /**
     * Seconds left in the countdown, starting at TIME_OUT_UNSET (-1), so a freshly bound view sees
     * the unset value first.
     */
    val timeoutRelay = BehaviorSubject.createDefault(TIME_OUT_UNSET)
    private val resumeObserver = ResumeObserver(this)
    /**
     * Each emission cancels a running countdown; onCallConnected, resetState and stop all emit on
     * it.
     */
    private val restartTimer: PublishSubject<Long> = PublishSubject.create()

    var view: CallView? = null
    private val useCaseCloseCallOnGsm: AudioMuteUseCase = useCaseCloseCallOnGsm
    /**
     * Stays null until addListener is called, and until then every start, accept and reject
     * request shows the lost-connection toast.
     */
    private var connectionState: ConnectionState? = null

    /**
     * Only the outgoing, incoming and connected CallController states carry a call; any other
     * state gives null.
     */
    override val callState: BrideVel?
        get() = when (val currentState = callStateMachine.currentState()) {
            is CallController.OutgoingCallState -> currentState.call
            is CallController.IncomingCallState -> currentState.call
            is CallController.ConnectedState -> currentState.call
            else -> null
        }

    val inactivityTimeout: Long
        get() {
            val selectedUser = userDirectory.selected
            // Zero or negative results map to TIME_OUT_UNSET, so 30 stays 30 and 0 becomes -1; the
            // 15L argument is passed to noActivityTimeout as it stands.
            return selectedUser.noActivityTimeout(15L).takeIf { it > 0 } ?: TIME_OUT_UNSET
        }

    /**
     * The same seconds value as an Int, so it is -1 when no timeout is set.
     */
    override val callDuration: Int
        get() = inactivityTimeout.toInt()

    private val userDirectory: ContactStore = AppProvider.app!![ContactStore::class.java]

    /**
     * showDetails and stop reach CallManager2 only through this helper's interactOnEnabled blocks.
     */
    val callStateHolder: FeatureHelper<CallManager2> =
        FeatureHelper(CallManager2::class.java)

    override fun startCall(calledUser: User2?, dialogOnSuccess: () -> Unit) {
        logDebugFromCall { "sendCallRequestWithSuccessCallback allow=${connectionState == ConnectionState.Synchronised}" }
        // Only a Synchronised connection lets the Ringing event through; null or any other state
        // shows a toast instead.
        when (connectionState) {
            ConnectionState.Synchronised -> {
                callStateMachine.fire(Ringing(calledUser, dialogOnSuccess))
            }

            else -> showToast(R.string.t_unable_start_call_lost_connection)
        }
    }

    // if answer is true, that means call is being accepted.
    override fun setMuted(isMuted: Boolean) {
        logDebugFromCall { "sendCallResponse answer=$isMuted" }
        // True fires ConnectedFromOutgoing; false fires CallEnsured, the same event
        // showOutgoingDialog fires.
        if (isMuted) callStateMachine.fire(ConnectedFromOutgoing()) else callStateMachine.fire(
            CallEnsured()
        )
    }

    override fun acceptCall(calledUser: User2) {
        // Permission is checked before connectivity, so a disallowed direct call shows the
        // permissions toast even when the connection is lost.
        val isDirect = userDirectory.selected.isDirectCallAllowed(calledUser)
        val isSynchronised = connectionState == ConnectionState.Synchronised
        logDebugFromCall {
            "sendDirectCallRequest direct=${userDirectory.selected.isDirectCallAllowed(calledUser)} " +
                    "allow=${connectionState == ConnectionState.Synchronised}"
        }
        if (isDirect) {
            if (isSynchronised) {
                callStateMachine.fire(DirectCall(calledUser))
            } else {
                showToast(R.string.t_unable_start_call_lost_connection)
            }
        } else {
            showToast(R.string.no_permissions_start_direct)
        }
    }

    override fun updateCallState(call: BrideVel, isOffline: Boolean) {
        logDebugFromCall { "startCallActivity offline=$isOffline" }
        // Restricted devices open Telo300KCallActivity with call type, user name and offline flag
        // as extras; all others open BrideVelActivity with only the user id.
        val isRestrictedDevice = settings.isRestrictedDevice
        val onPttTeloA = call.user

        if (isRestrictedDevice) {
            val startTelo300Activity = Intent(AppProvider.getAppContext(), Telo300KCallActivity::class.java)
            startTelo300Activity.putExtra("call_type", 3)
            startTelo300Activity.putExtra("call_user", onPttTeloA?.name ?: "")
            startTelo300Activity.putExtra("call_offline", isOffline)
            startTelo300Activity.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context rather than from an activity.
            startTelo300Activity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppProvider.getAppContext()?.startActivity(startTelo300Activity)
        } else {
            val brideVelActivity =
                Intent(AppProvider.getAppContext(), BrideVelActivity::class.java)
            brideVelActivity.putExtra(
                "user_id",
                onPttTeloA?.id
            )
            brideVelActivity.attachExtra()
            brideVelActivity.action = Intent.ACTION_MAIN
            brideVelActivity.addCategory(Intent.CATEGORY_LAUNCHER)
            AppProvider.getAppContext().startActivity(brideVelActivity)
        }
    }

    @SuppressLint("MissingPermission")
    override fun hangUp() {
        // Vibrates for two seconds only when the use_vibrate_on_call preference is on; it fires no
        // state-machine event.
        val isVibrant =
            PreferenceHolder(AppProvider.getAppContext()).preferences.getBoolean("use_vibrate_on_call", false)
        if (isVibrant) {
            val vibr = AppProvider.getAppContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibr.vibrate(2000L)
        }
    }

    override fun init() {
        logDebugFromCall { "init" }
        super.init()
        // Paired with unregisterObserver in stop.
        AppProvider.registerObserver(resumeObserver)
    }

    override fun dismissDialog() {
        logDebugFromCall { "onGsmCall" }
        callStateMachine.fire(ConnectedFromDirect())
    }

    @SuppressLint("CheckResult")
    override fun showDetails(view: CallView) {
        logDebugFromCall { "bindView" }
        this.view = view

        callStateHolder.interactOnEnabled { feature ->
            feature.getCallStateStream()
                .compose(bindToLifecycle(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::onCallStateChanged, ::logErrorFromCall)
        }

        // A true value from the mute use case fires ConnectedFromDirect, the same event
        // dismissDialog fires; false values are ignored.
        useCaseCloseCallOnGsm.execute(UseCaseParams.None())
            .compose(bindToLifecycle())
            .subscribe({
                if (it) {
                    logDebugFromCall { "onGsmCall" }
                    callStateMachine.fire(ConnectedFromDirect())
                }
            }, ::logErrorFromCall)

        // Removed states always pass, but added states from users outside the current call pass
        // only with a higher priority; see the filter method below.
        dialogState
            .compose(bindToLifecycle(view))
            .filter(::filterOutUsersNotFromCallWithLowerPriority)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(view::showCallState, ::logErrorFromCall)

        // With an unset timeout (-1) the relay is never observed, so the view's progress is set
        // only by resetState.
        if (inactivityTimeout >= 0) {
            timeoutRelay
                .compose(bindToLifecycle(view))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ timeout ->
                    logDebugFromCall { "timeout $timeout" }
                    view.updateProgress(timeout)
                }, ::logErrorFromCall)
        }
    }

    override fun hideDetails(view: CallView) = emitView(view)

    override fun onCallConnected() {
        logDebugFromCall { "stopDialogTimer" }
        // Stops the countdown without starting a new one.
        restartTimer.onNext(0L)
    }

    override fun resetState() {
        logDebugFromCall { "startDialogTimer" }
        // Emitted before the new chain subscribes, so it cancels only the earlier countdown; the
        // PublishSubject does not replay it to the new takeUntil calls.
        restartTimer.onNext(0L)
        // Unset timeout: the view shows -1 and no countdown starts.
        if (inactivityTimeout < 0) {
            view?.updateProgress(inactivityTimeout)
            return
        }
        // switchMap drops the previous inner source on each new status, so a fresh dialogState
        // status either restarts or halts the countdown; only a 0 that gets past the filter fires
        // the end-call event.
        dialogState.takeUntil(restartTimer)
            .map { state -> state.status }
            .switchMap { integer ->
                logDebugFromCall { "refreshTimer $integer" }

                val timeout = inactivityTimeout

                when {
                    // A non-zero status emits the positive timeout once, which halts any running
                    // countdown without updating timeoutRelay and never passes the zero filter.
                    integer != 0 -> Observable.just(timeout)
                    else -> {
                        logDebugFromCall { "refreshTimer start $timeout" }
                        // intervalRange emits timeout+1 ticks, the first at once and then one per
                        // second: a timeout of 3 gives ticks 0,1,2,3, mapped to 3,2,1,0, and each
                        // value goes to timeoutRelay.
                        if (timeout < 0) Observable.just(timeout) else
                            Observable.intervalRange(
                                0L,
                                timeout + 1,
                                0,
                                1,
                                TimeUnit.SECONDS
                            )
                                // counts down from the timeout to zero
                                .map { aLong -> timeout - aLong }
                                .takeUntil(restartTimer)
                                .doOnNext(timeoutRelay::onNext)
                    }
                }
            }
            .filter { it == 0L }
            .doOnNext {
                logDebugFromCall { "sendCallEnd" }
                showOutgoingDialog()
            }
            .subscribe()
    }

    override fun rejectCall(calledUser: User2) {
        val isSynchronised = connectionState == ConnectionState.Synchronised
        logDebugFromCall { "sendCallRequest allow=$isSynchronised" }
        if (isSynchronised) {
            callStateMachine.fire(DirectCallee(calledUser))
        } else {
            showToast(R.string.t_unable_start_call_lost_connection)
        }
    }

    override fun stop() {
        logDebugFromCall { "stop" }
        restartTimer.onNext(0L)
        // The session is stopped before the observer is removed and the view finished; an
        // exception from finish is caught and ignored.
        callStateHolder.interactOnEnabled { f -> f.callSession.stop() }
        AppProvider.unregisterObserver(resumeObserver)
        try {
            view?.finish()
        } catch (ignored: Exception) {
        }
    }

    override fun showOutgoingDialog() {
        logDebugFromCall { "sendCallEnd" }
        // Fired both when the countdown reaches zero and when showOutgoingDialog is called
        // directly.
        callStateMachine.fire(CallEnsured())
    }

    override fun isCallActive(): Boolean = !callStateMachine.isIdle()

    override fun addListener(connectionState: ConnectionState?) {
        // Only stores the state; startCall, acceptCall and rejectCall read it on each request.
        this.connectionState = connectionState
    }

    private fun showToast(stringId: Int) {
        Toast.makeText(AppProvider.getAppContext(), stringId, Toast.LENGTH_SHORT).show()
    }

    private fun filterOutUsersNotFromCallWithLowerPriority(state: PttState): Boolean {

        val user = state.user
        val result = state.status
        val added = result != 0

        // Example: a user with priority 5 passes against a call priority of 3 and a selected
        // priority of 4, but a user with 4 fails; a missing priority counts as 0.
        return if (added && user != callState?.user && user != userDirectory.selected) {

            val callerQueuePriority = userDirectory.selected.priority
            val ongoingCallerQueuePriority = callState?.user?.priority ?: 0
            val interestedUserPriority = user?.priority ?: 0
            logDebugFromCall { "filter priority granted=$interestedUserPriority current=$ongoingCallerQueuePriority other=$callerQueuePriority" }
            interestedUserPriority > ongoingCallerQueuePriority && interestedUserPriority > callerQueuePriority
        } else true
    }

    companion object {
        /**
         * Stands for a missing or non-positive inactivity timeout.
         */
        private const val TIME_OUT_UNSET = -1L
    }
}
