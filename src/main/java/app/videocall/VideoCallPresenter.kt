/*
 * Connects a ResumeObserver call state machine to the call dialog, the call session and the
 * CallManager2 navigator, and sends the user's dialog choices back to the machine as events. The
 * inner ContactActionListener receives call callbacks from the machine. Start, end and incoming
 * callbacks push a TtVideoDialogContainer into sessionState.state, show TTVideoCallDialog and
 * notify the navigator. Mute and video callbacks are published on the session's subjects. logEvent
 * hides the dialog and then either finishes the current view or defers a JoinCallAction. A call
 * starts only when the last state passed to setCallState is Synchronised.
 */
package app.videocall

import android.widget.Toast
import androidx.annotation.RequiresApi
import app.calls.CallEventListener
import app.calls.CallManager2
import app.calls.CallEventSink
import app.calls.ResumeObserver
import app.call6.NotificationMessages
import app.connection2.AppProvider
import app.core.BaseFeature
import app.feature.FeatureHelperContract
import app.feature.MenuHost
import app.log.AppLogger
import app.model.User2
import app.videodialog.TtVideoDialogContainer
import videodialog.TtVideoDialogState
import app.videodialog.VideoDialogPresenter
import bl.CallSettings
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.video_call_norvivex.dialog.TTVideoCallDialog
import connection2.ConnectionInfo
import videocall.JoinCallAction
import videocall.MicLogMessage
import videocall.VideoCallSession

@RequiresApi
class VideoCallPresenter(
    videoCallFeature: FeatureHelperContract<MenuHost>,
    settings: CallSettings?,
    messages: NotificationMessages
) : BaseFeature(), VideoCallComponent {

    private val feature = settings
    private val messages = messages

    private val navigator = AppProvider.get<CallManager2>()

    private val sessionState = VideoDialogPresenter(this)

    private val videoCallSession = VideoCallSession(this, videoCallFeature)

    /**
     * Returns the same ResumeObserver that drives every event fired in this class.
     */
    override fun getEventBus(): CallEventSink = callController

    override fun getCallPresenter(): VideoCallSession = videoCallSession

    /**
     * This must stay declared above callController, because Kotlin initializes properties in
     * declaration order and callController receives this listener when it is constructed.
     */
    private val contactActionListener = ContactActionListener()

    private val callController = ResumeObserver(contactActionListener, settings, messages)

    /**
     * This stays null until setCallState is called, and startCallWithUser treats null like any
     * state other than Synchronised.
     */
    private var state: ConnectionInfo.ConnectionState? = null

    override fun setCallState(state: ConnectionInfo.ConnectionState?) {
        this.state = state
    }

    private inner class ContactActionListener : CallEventListener {
        override fun onCallStarted(user: User2) {
            // STATE_CALLING is used as an ordinal into TtVideoDialogState.values(), so reordering
            // that enum changes which dialog state is shown.
            sessionState.state.onNext(TtVideoDialogContainer(TtVideoDialogState.values()[STATE_CALLING], user.name))
            sessionState.service.showDialog(TTVideoCallDialog::class.java)
            navigator.onCallRinging()
        }

        override fun onCallEnded(user: User2) {
            // The same ordinal lookup is used here, with STATE_CALL_ERROR (3) selecting the fourth
            // enum constant.
            sessionState.state.onNext(TtVideoDialogContainer(TtVideoDialogState.values()[STATE_CALL_ERROR], user.name))
            sessionState.service.showDialog(TTVideoCallDialog::class.java)
            navigator.onCallRinging()
        }

        override fun onIncomingCall(user: User2) {
            sessionState.state.onNext(TtVideoDialogContainer(TtVideoDialogState.Incoming, user.name))
            sessionState.service.showDialog(TTVideoCallDialog::class.java)
            navigator.onCallRinging()
        }

        override fun onReset() {
            sessionState.service.hideDialog(TTVideoCallDialog::class.java)
            navigator.onCallEnded()
        }

        override fun setMuted(user: User2?, muted: Boolean) {
            // A null user returns before anything is emitted, so no mute change is published.
            this@VideoCallPresenter.videoCallSession.mutedChanges.onNext(Pair(user ?: return, muted))
        }

        override fun setVideoEnabled(user: User2?, videoEnabled: Boolean) {
            // The log entry is written before the null check, so it appears even when the user is
            // null and nothing is emitted.
            AppLogger.verbose(MicLogMessage(videoEnabled))
            this@VideoCallPresenter.videoCallSession.videoEnabledChanges.onNext(Pair(user ?: return, videoEnabled))
        }

        override fun setState(user: User2?, state: Int) {
            // The block casts the feature host to VideoCallView, so the host must implement it. A
            // null user is passed as an empty name.
            videoCallSession.videoCallFeature.whenEnabled {
                (it as VideoCallView).callUser(user?.name.orEmpty(), state)
                navigator.onCallEnded()
            }
        }

        /**
         * After the dialog is hidden and playback is set, the room name and call id go one of two
         * ways. They are stored on an existing view's session, or they are handed to
         * JoinCallAction when there is no view.
         */
        override fun logEvent(sessionName: String, callId: Int) {
            sessionState.service.hideDialog(TTVideoCallDialog::class.java)
            videoCallSession.mediaController.value.setPlayback()

            val view = videoCallSession.view
            if (view != null) {
                // The session fields and callEstablished are set before finish() runs, so the
                // session already holds this call when the view closes.
                videoCallSession.roomName = sessionName
                videoCallSession.callId = callId
                videoCallSession.callEstablished = true
                view.finish()
            } else {
                videoCallSession.videoCallFeature.whenEnabled(JoinCallAction(videoCallSession, sessionName, callId))
            }
        }

    }

    override fun startCallWithUser(user: User2, onCancel: (() -> Unit)?) {
        if (state == ConnectionInfo.ConnectionState.Synchronised) {
            // A missing onCancel is replaced by a no-op lambda, so the event always carries a
            // callback.
            callController.stateMachine.fire(CallEventSink.EventIncomingCall(user, onCancel ?: {}))
        } else {
            Toast.makeText(
                AppProvider.getAppContext(),
                R.string.t_unable_start_call_lost_connection,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    override fun getDialogPresenter(): VideoDialogPresenter =
        sessionState

    override fun onDialogOk() {
        // Accepting and cancelling the dialog both fire their events with a null argument.
        callController.stateMachine.fire(CallEventSink.EventAccept(null))
    }

    override fun onDialogCancel() {
        callController.stateMachine.fire(CallEventSink.EventSessionEnd(null))
    }

    override fun resume() {
        // Resuming changes no state and only tells the user that a call is already active.
        Toast.makeText(AppProvider.getAppContext(), R.string.already_on_call, Toast.LENGTH_SHORT).show()
    }

    override fun pause() {
        // The hang-up event is fired before the navigator is told that the call ended.
        callController.stateMachine.fire(CallEventSink.EventHangUp())
        navigator.onCallEnded()
    }

    override fun stop() {
        // The base class is stopped first, then the controller, and the navigator is notified
        // last.
        super.stop()
        callController.stop()
        navigator.onCallEnded()
    }

}

/**
 * These are ordinals for TtVideoDialogState.values(), not enum constants.
 */
const val STATE_CALLING = 2
const val STATE_CALL_ERROR = 3
