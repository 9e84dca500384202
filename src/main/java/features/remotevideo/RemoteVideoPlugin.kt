package features.remotevideo

import android.content.Context
import android.view.View
import android.widget.ImageView
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import feature.createActionItem
import app.welsafen.ContextCallback
import app.model.User2
import model.isRemoteVideoShareActive
import enums.AnchorUtil
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.remote_video_control.RemoteVideoIncomingAcceptDialog
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentCapture
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentPlayer
import app.connection2.AppProvider
import app.connection2.MessageSink

class RemoteVideoPlugin : MenuHost {
    var session: ValraRiaManager? = null

    override fun onMenuAttached(context: Context) {
        // Each attach builds a new manager and replaces the previous session.
        val manager = ValraRiaManager(context)
        session = manager
        manager.apply {
            AppProvider.registerObserver(userListener)
            // User flags are seeded from the current user list only while the listener is enabled.
            if (isListenerEnabled) {
                userManager.users().forEach { users -> updateUserFlag(users) }
            }
            updateFeatureState()
        }
    }

    override fun clear2() {
        // Does nothing if onMenuAttached has never run.
        session?.let { session ->
            AppProvider.unregisterObserver(session.userListener)
            session.dialogManager.dismiss(RemoteVideoIncomingAcceptDialog::class.java)
            ValraRiaFragmentCapture.clear()
            ValraRiaFragmentPlayer.finishPlayer()
        }
    }

    /**
     * Only User2 gets a chip; other types return null.
     */
    override fun <T : Any?> createChips(t: T): List<ViewFactory<T>>? {
        return when (t) {
            is User2 -> listOf(object : ViewFactory<T> {

                override fun getOrder(): Int {
                    return 982
                }

                override fun bindView(user: T, view: View) {
                    user as User2
                    // With no session the view is left untouched and keeps its previous
                    // visibility.
                    if (session != null) {
                        if (!user.remoteVideoEnabled || !isRemoteVideoShareActive(user)) {
                            view.visibility = View.GONE
                        } else {
                            val session = session
                            // The chip is shown only for users with a recorded flag while the
                            // listener is enabled.
                            if (session == null || !session.isListenerEnabled || session.userFlags[user.id] == null) {
                                view.visibility = View.GONE
                            } else {
                                // Image level 1 marks the user currently streaming to us, 0 any
                                // other.
                                view.visibility = View.VISIBLE
                                (view as ImageView).setImageLevel(
                                        if (session?.activeRemoteUser?.id == user.id) 1 else 0
                                )
                            }
                        }
                    }
                }

                override fun createView(ctx: Context): View {
                    val imageView = ImageView(ctx)
                    imageView.setImageResource(R.drawable.status_remote_video)
                    return imageView
                }

            })
            else -> null
        }
    }

    override fun getItems(t: Any?): List<MenuEntry>? {
        val actions = mutableListOf<MenuEntry>()
        when (t) {
            is User2 -> {
                // Same visibility rules as the chip; otherwise no menu entries.
                if (!t.remoteVideoEnabled || session == null || !session!!.isListenerEnabled || session!!.userFlags?.get(t.id) == null || !isRemoteVideoShareActive(t)) {
                    return null
                }
                val session = session
                // For any user other than the active one, offer both start actions: the back entry
                // through ContextCallback with 2, the front entry through FrontCameraStartAction.
                if (session != null && session.activeRemoteUser?.id != t.id) {
                    actions.add(createActionItem(R.string.feature_remote_video_control_back_camera_start, R.drawable.selector_action_remote_video_back, false, RemoteVideoPlugin::class.java,
                            ContextCallback(
                                    this,
                                    t,
                                    2
                            )))
                    actions.add(
                            createActionItem(R.string.feature_remote_video_control_front_camera_start, R.drawable.selector_action_remote_video_front, false, RemoteVideoPlugin::class.java,
                                    FrontCameraStartAction(this, t)))
                } else {
                    // an unset camera type (0) falls back to 1
                    val cameraType = session?.cameraType?.takeIf { it != 0 } ?: 1
                    // An ordinal of 1 picks the front-camera stop title and icon, anything else
                    // the back-camera ones.
                    val isFrontCamera = AnchorUtil.ordinalOf(cameraType) == 1

                    val title = if(isFrontCamera) R.string.feature_remote_video_control_front_camera_stop else R.string.feature_remote_video_control_back_camera_stop
                    val drawable = if(isFrontCamera) R.drawable.selector_action_remote_video_front else R.drawable.selector_action_remote_video_back
                    // The stop entry reuses CameraStartAction with the session's current camera
                    // type.
                    actions.add(createActionItem(title, drawable, false, RemoteVideoPlugin::class.java,
                            CameraStartAction(
                                    this,
                                    t,
                                    cameraType
                            )))
                }
            }
            else -> return null
        }
        // Only reached for a User2 that passed the checks, so at least one entry is always
        // present.
        return actions
    }

    override fun getMenuEntry(): MenuEntry? {
        return null
    }

    /**
     * The session serves as the message sink and is null before attach.
     */
    override fun getStore(): MessageSink? {
        return session
    }

    override fun canShow(context: Context): Boolean {
        return true
    }

    override fun getItemList(): MutableCollection<Event>? {
        return null
    }

    /**
     * Returns null when there is no session. The stop message, with an empty payload, goes only
     * when this user is the active remote user. The pending request is removed either way.
     */
    fun stopRemoteVideo(remoteUser: User2): Unit? = session?.run {
        if (activeRemoteUser == remoteUser) {
            messenger.sendMessage(
                remoteUser,
                "remote_video_control_stopped",
                ByteArray(0)
            )
        }
        removeRequestForUser(remoteUser)
    }
}
