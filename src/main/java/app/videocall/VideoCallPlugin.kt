/*
 * Adds a video-call action and a small camera indicator for users who have video enabled and are
 * online. It passes view binding, microphone and camera toggles, dialog clicks and pause or resume
 * on to the injected VideoCallComponent. onCreate must run first. It stores the context that later
 * methods read, registers the plugin in Registry and subscribes to the call-state stream so call
 * progress is mirrored into StatusManager. onDestroy undoes this in reverse: it drops the
 * subscription, unregisters the plugin, cancels the dialog and stops the component.
 */
package app.videocall

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.RequiresApi
import app.calls.CallEventSink
import app.calls.VideoCallState
import app.model.User2
import app.videodialog.VideoDialogView
import async.MainThread
import callrequest.UserCallRequest
import callstate.CallState
import callstate.CallStateManager
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.video_call_norvivex.norvivex_video.TTVideoActivity
import connection2.ConnectionInfo
import connection2.ConnectionInfoListener
import core.EventSink
import core.Registry
import intents.IntentHelper
import app.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import logging.Logger
import koin.KoinComponent
import org.koin.core.component.inject
import plugins.ActionBuilder
import plugins.ActionCallback
import plugins.ItemIndicator
import plugins.Plugin
import plugins.PluginAction
import status.StatusManager
import videocall.VideoCallView

@RequiresApi
class VideoCallPlugin : Plugin, ConnectionInfoListener, VideoCallController, KoinComponent {

    /**
     * Assigned only in onCreate. showCallError, startVideoSession and getActions read it, so
     * calling them before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    private val component: VideoCallComponent by inject()
    /**
     * Both managers are looked up lazily and may be null, so every use goes through a safe call.
     * Without a CallStateManager, no state subscription is made.
     */
    private val callStateManager by lazy { Registry.get(CallStateManager::class.java) }
    private val statusManager by lazy { Registry.get(StatusManager::class.java) }
    private val disposables = CompositeDisposable()

    override fun onCreate(ctx: Context) {
        context = ctx
        statusManager?.refresh()
        Registry.register(this)
        val manager = callStateManager
        if (manager != null) {
            // The doOnDispose hook marks video inactive when onDestroy clears this subscription,
            // so the status is not left active after teardown.
            disposables.add(
                manager.currentStateObservable
                    .subscribeOn(Schedulers.io())
                    .doOnDispose { statusManager?.setVideoActive(false) }
                    .subscribe { state ->
                        when (state) {
                            is VideoCallState.Ended -> {
                                // Ended and Idle are handled the same way: status 14, which
                                // Ringing sets, is cleared and video is marked inactive.
                                statusManager?.clearStatus(14)
                                statusManager?.setVideoActive(false)
                            }
                            is VideoCallState.Connected -> statusManager?.setVideoActive(true)
                            // nothing to update while connecting
                            is VideoCallState.Connecting -> Unit
                            is VideoCallState.Ringing -> statusManager?.setStatus(14, true, true)
                            is CallState.Idle -> {
                                statusManager?.clearStatus(14)
                                statusManager?.setVideoActive(false)
                            }
                        }
                    }
            )
        }
    }

    /**
     * The unchecked cast holds only because this branch runs when T is User2. Any other item gets
     * null rather than an empty list.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> getItemIndicators(item: T): List<ItemIndicator<T>>? =
        if (item is User2) listOf(VideoCallIndicator() as ItemIndicator<T>) else null

    override fun bindDialogView(view: VideoDialogView) {
        Logger.debug { "bindView dialog" }
        component.getDialogPresenter().bindView(view)
    }

    override fun sendMic(mute: Boolean) {
        Logger.debug { "sendMic mute=$mute" }
        // The flag is inverted here: mute=true fires a MicrophoneEvent with false. sendCamera
        // passes its flag through unchanged.
        component.getEventBus().fire(CallEventSink.MicrophoneEvent(!mute))
    }

    override fun showCallError(message: String?, reason: Int) {
        var text = message
        // Reason codes 1, 2 and 3 replace the message with a localized string. For example, reason
        // 2 shows the timeout text whatever message was given. Any other reason shows the message
        // as passed, which may be null.
        when (reason) {
            1 -> text = context.resources.getString(R.string.individual_call_target_busy)
            2 -> text = context.resources.getString(R.string.individual_call_request_timeout)
            3 -> text = context.resources.getString(R.string.individual_call_target_decline)
        }
        // The Toast is posted to the main thread, so this method can be called from any thread.
        MainThread.post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }

    override fun startVideoSession(sessionName: String, incomingSessionId: Int) {
        context.startActivity(
            Intent(context, TTVideoActivity::class.java)
                .putExtra("SESSION_NAME", sessionName)
                .putExtra("INCOMING_SESSION_ID", incomingSessionId)
                .also { IntentHelper.prepare(it) }
        )
    }

    override fun onDestroy() {
        // Clearing disposes the state subscription, which fires the doOnDispose hook before the
        // plugin leaves the Registry.
        disposables.clear()
        Registry.unregister(this)
        component.onDialogCancel()
        component.stop()
    }

    override fun getActions(item: Any?): List<PluginAction> {
        val actions = ArrayList<PluginAction>()
        // Only a UserCallRequest carries a success callback. A plain User2 starts the call with
        // null.
        var onSuccessCallback: (() -> Unit)? = null
        val user = when (item) {
            is User2 -> item
            is UserCallRequest -> {
                onSuccessCallback = item.onSuccess
                item.user
            }
            else -> null
        }
        // An action is added only for a user who has video enabled and is online, which is the
        // same test the indicator uses. Otherwise the list comes back empty, never null.
        user?.takeIf { it.videoEnabled && it.online }?.let { u ->
            val builder = ActionBuilder(context, VideoCallPlugin::class.java)
            builder.title = R.string.action_user_video_call_title
            builder.icon = R.drawable.ic_video_call_user
            // The order 1009 matches the indicator's getOrder value.
            builder.order = 1009
            builder.enabled = true
            builder.callback = ActionCallback { component.startCallWithUser(u, onSuccessCallback) }
            actions.add(builder.build())
        }
        return actions
    }

    override fun onCancelClick() {
        Logger.debug { "cancelClick" }
        component.onDialogCancel()
    }

    override fun bindActivityView(view: VideoCallView) {
        Logger.debug { "bindView activity" }
        component.getCallPresenter().bindView(view)
    }

    override fun onDialogUserCancel() {
        Logger.debug { "dialogUserCancel" }
        component.getDialogPresenter().onUserCancel()
    }

    override fun unbindActivityView(view: VideoCallView) {
        Logger.debug { "unbindView activity" }
        component.getCallPresenter().detachView(view)
    }

    override fun onDialogUserOk() {
        Logger.debug { "dialogUserOk" }
        component.getDialogPresenter().onUserOk()
    }

    override fun sendCamera(mute: Boolean) {
        Logger.debug { "sendCamera mute=$mute" }
        component.getEventBus().fire(CallEventSink.CameraEvent(mute))
    }

    override fun unbindDialogView(view: VideoDialogView) {
        Logger.debug { "unbindView dialog" }
        component.getDialogPresenter().unbindView(view)
    }

    override fun getMainAction(): PluginAction? = null

    override fun isAvailable(context: Context): Boolean = true

    override fun getEventSink(): EventSink = component.getEventBus()

    /**
     * A null info passes a null state to the component.
     */
    override fun onConnectionInfoChanged(info: ConnectionInfo?) {
        component.setCallState(info?.state)
    }

    override fun pause() {
        component.pause()
    }

    override fun getEvents(): Collection<Event>? = null

    override fun resume() {
        component.resume()
    }

    /**
     * The indicator view is always created. bind sets it to GONE, so it takes no layout space,
     * unless the user has video enabled and is online.
     */
    private class VideoCallIndicator : ItemIndicator<User2> {
        override fun bind(item: User2, view: View) {
            if (item.videoEnabled && item.online) {
                view.visibility = View.VISIBLE
            } else {
                view.visibility = View.GONE
            }
        }

        override fun createView(ctx: Context): View {
            val view = ImageView(ctx)
            view.setImageResource(R.drawable.ic_mini_video_camera)
            return view
        }

        override fun getOrder(): Int = 1009
    }
}
