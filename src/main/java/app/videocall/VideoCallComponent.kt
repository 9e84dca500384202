/*
 * Defines the contract that VideoCallPlugin delegates to. It supplies the event bus and both
 * presenters, starts calls with users, takes connection state and handles dialog confirm or cancel
 * and pausing and resuming.
 */
package app.videocall

import app.calls.CallEventSink
import app.model.User2
import app.videodialog.VideoCallPresenter as DialogVideoCallPresenter
import async.AdapterCallbackTwo
import connection2.ConnectionInfo
import videocall.VideoCallPresenter

interface VideoCallComponent : AdapterCallbackTwo {
    fun getEventBus(): CallEventSink
    /**
     * Caller Scope
     */
    fun startCallWithUser(user: User2, onSuccess: (() -> Unit)?)


    fun setCallState(state: ConnectionInfo.ConnectionState?)

    fun onDialogOk()
    fun onDialogCancel()

    fun getDialogPresenter(): DialogVideoCallPresenter
    fun getCallPresenter(): VideoCallPresenter

    fun pause()
    fun resume()

}
