package app.calldialog2

import android.widget.Toast
import app.audio.mute.AudioMuteUseCase
import app.callview.CallDialogView
import app.feature.FeatureHelper
import app.bridevel.CallManager2
import app.log.CrashLog
import app.log.SilentCrashHandler
import app.call7.AcceptCallEvent
import app.call7.CallHangUpEvent
import app.model.User2
import app.call5.BrideVel
import com.norvivex.flex.ctech.R
import statemachine.CallStateMachine
import app.navigation.Navigator
import app.core.LifecyclePresenter
import com.norvivex.flex.DeviceState
import com.norvivex.flex.features.individual_call.view.BrideVelDialogIn
import com.norvivex.flex.features.individual_call.view.BrideVelDialogOut
import app.connection2.AppProvider
import usecase.ObservableUseCase

class BrideVelPresenter : LifecyclePresenter(), qr.KoinLookupComponent {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Resolved on first access only, under a lock, so concurrent readers share one instance.
     */
    val featureProvider: Lazy<DeviceState> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(DeviceState::class, null, null)
    }

    var featureHolder = FeatureHelper(CallManager2::class.java)

    val viewActions = lq.b_2<(CallDialogView) -> Unit>()
    val ringSubject = lq.b_2<Int>()
    val messageSubject = lq.b_2<Int>()

    var callerName: String = ""
    /**
     * Looked up at construction; the !! throws if the service locator is not set yet.
     */
    val navigator: Navigator? = AppProvider.serviceLocator!!.get(Navigator::class.java)


    val callFeatureProvider: Lazy<AudioMuteUseCase> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.c().c(AudioMuteUseCase::class, null, null)
    }


    init {
        // Subscribed once per presenter and not tied to any view, so messages show even with no
        // view bound.
        messageSubject.observeOn(op.a_2.a()).subscribe { resId ->
            with(AppProvider.appContext) {
                Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show()
            }
        }
    }

    fun bindView(view: CallDialogView) {
        with(view) {
            // Each bound view gets its own subscriptions, ended with that view's lifecycle.
            viewActions.compose(bindToLifecycle(view))
                    .observeOn(op.a_2.a())
                    .subscribe { action -> action(this) }

            ringSubject.compose(bindToLifecycle(view))
                    .observeOn(op.a_2.a())
                    .subscribe { resId -> showToast(resId) }

            // Shows the name stored by the name handlers, so callerName must be set before
            // binding.
            showUserLabel(callerName)
        }

        // Only an established call dismisses the dialog; errors go to the crash handler.
        callFeatureProvider.value.execute(ObservableUseCase.Params()).compose(bindToLifecycle(view))
            .subscribe(app.call6.EstablishedCallListener(this), {
                SilentCrashHandler(it)
            })
    }


    /** A phone call was established: the call's dialog is dismissed. */
    fun onCallEstablished() {
        CrashLog.debug("a", "init onGsmCall Established")
        featureHolder.whenEnabled {
            it.callController.dismissDialog()
        }
    }

    fun refreshFeature() {
        // Mutes the call; does nothing while the feature is not enabled.
        featureHolder.whenEnabled { it.callController.setMuted(true) }
    }

    fun attachView(view: CallDialogView) = bindView(view)

    /** The user answers the ringing call: the server is told, then the call's state machine moves on. */
    fun acceptCall() {
        featureHolder.whenEnabled { it.callOptions.acceptCall() }
        AppProvider.getComponent(CallStateMachine::class.java)?.fire(AcceptCallEvent())
    }

    /** The user ends or declines the call from a ring dialog. */
    fun endCall() {
        featureHolder.whenEnabled { it.callOptions.endCall() }
        AppProvider.getComponent(CallStateMachine::class.java)?.fire(CallHangUpEvent())
    }

    /** A ring dialog came to the front: it shows the stored caller name. */
    fun onDialogVisible(dialog: CallDialogView) = dialog.showUserLabel(callerName)

    /** The ring dialogs, opened with the caller's (or callee's) name through the feature. */
    fun showIncomingCall(user: User2) = featureHolder.whenEnabled(IncomingCallNameHandler(this, user))

    fun showCallIn(user: User2) = showIncomingCall(user)

    fun showOutgoingCall(user: User2, isDirectCall: Boolean, state: Any) = featureHolder.whenEnabled(OutgoingCallNameHandler(this, user))

    fun closeIncomingCall() = removeCallDialogIn()

    fun closeOutgoingCall() = navigator?.removeScreen(BrideVelDialogOut::class.java)

    /** The call was answered: the active call screen opens for it (marked offline when the peer is). */
    fun showActiveCall(call: BrideVel) {
        updateActiveCall(call)
        featureHolder.whenEnabled { it.callController.updateCallState(call, call.user?.isOnline != true) }
    }

    /** The running call changed; the open screen follows the call state stream, only the name is kept. */
    fun updateActiveCall(call: BrideVel) {
        call.user?.name?.let { callerName = it }
    }

    /** The call ended: its screen closes on the ENDED state, the stored name is dropped. */
    fun closeActiveCall() {
        callerName = ""
    }

    /** The call is over (busy or unavailable target): whichever of its dialogs is open closes. */
    fun closeCall() {
        closeIncomingCall()
        closeOutgoingCall()
        closeActiveCall()
    }

    /** The call request timed out: the call is ended as the user's own hang-up. */
    fun reject() = endCall()

    /** Another user calls while this call is active. */
    fun showLineBusy() = messageSubject.onNext(R.string.individual_call_target_busy)

    /** A direct call connects without ringing, so no incoming dialog stays open. */
    fun showDirectCall() {
        removeCallDialogIn()
    }

    /** A call that was not answered. */
    fun showMissedCall() = messageSubject.onNext(R.string.individual_call_target_not_available)

    /** Another user's call state arrived while a call rings in; this call keeps ringing. */
    fun incomingRemoveHandler() {
        CrashLog.debug("a", "incomingRemoveHandler: another call while ringing")
    }

    /** The outgoing call ended on the other side: its dialog closes. */
    fun hangingCallRemover() {
        closeOutgoingCall()
    }

    /** The called user is in a call with someone else. */
    fun outgoingHandle() = messageSubject.onNext(R.string.individual_call_target_busy)

    /** Messages shown as toasts whether or not a dialog is bound (timeouts, already on a call). */
    val timeoutMessages get() = messageSubject
    val alreadyOnCallMessages get() = messageSubject

    private fun removeCallDialogIn() {
        CrashLog.debug("a", "removeCallDialogIn")
        navigator?.removeScreen(BrideVelDialogIn::class.java)
    }

    fun observeViewState() {
        // Queued as a view action, so isIncoming is read from the view that receives it.
        viewActions.onNext {
            val isIncoming = it.isIncoming()
            featureHolder.whenEnabled { callFeature ->
                if (isIncoming) {
                    // Incoming: the incoming dialog is removed, then the call is unmuted.
                    removeCallDialogIn()
                    callFeature.callController.setMuted(false)
                } else {
                    // The outgoing screen is removed before the outgoing dialog is shown.
                    navigator?.removeScreen(BrideVelDialogOut::class.java)
                    callFeature.callController.showOutgoingDialog()
                }
            }
        }
    }
}
