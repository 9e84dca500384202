package features.remotevideo

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactSettings
import app.contacts.ContactStore
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.features.remote_video_control.RemoteVideoIncomingAcceptDialog
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentCapture
import com.norvivex.flex.features.remote_video_control.view.ValraRiaFragmentPlayer
import messaging.MessageSender
import model.isRemoteVideoShareActive
import navigation.Navigator
import java.util.concurrent.ConcurrentHashMap

/**
 * Remote video control: a user asks another to send one of their cameras (1 back, 2 front). The
 * other accepts or refuses in RemoteVideoIncomingAcceptDialog (or always, when so set) and then
 * streams from ValraRiaFragmentCapture to the asker's ValraRiaFragmentPlayer. Either side ends it.
 */
class ValraRiaManager(context: Context) : MessageSink {

    private val context: Context = context.applicationContext

    val userManager: ContactStore
        get() = AppProvider.getComponent(ContactStore::class.java)

    val messenger: MessageSender
        get() = AppProvider.getComponent(MessageSender::class.java)

    val dialogManager: Navigator
        get() = AppProvider.getComponent(Navigator::class.java)

    /** Online users that may share their camera with us, by id. */
    val userFlags = ConcurrentHashMap<Int, Boolean>()

    /** True while the logged user may use remote video. */
    var isListenerEnabled = false
        private set

    /** The other side of the running remote video: the user streaming to us, or the one we stream to. */
    var activeRemoteUser: User2? = null
        private set

    /** The camera of the running or last asked remote video (1 back, 2 front); 0 before any. */
    var cameraType = 0
        private set

    /** Our requests not answered yet: user id to camera type. */
    private val requests = ConcurrentHashMap<Int, Int>()

    /** The asker and camera of the request that the accept dialog shows. */
    var pendingUserId = 0
        private set
    private var pendingCameraType = 0

    val userListener: ContactSettings = object : ContactSettings {
        override fun onListUpdated() {
            userFlags.clear()
            if (isListenerEnabled) userManager.users().forEach { updateUserFlag(it) }
        }

        override fun onCurrentUserUpdate() = updateFeatureState()

        override fun onUserAdd(user: User2) = updateUserFlag(user)

        override fun onUserRemove(user: User2) {
            userFlags.remove(user.id)
            removeRequestForUser(user)
        }

        override fun onUserUpdate(user: User2) = updateUserFlag(user)
    }

    fun navigator(): Navigator = dialogManager

    fun updateUserFlag(user: User2) {
        if (user.online && !user.isCurrent && user.remoteVideoEnabled) userFlags[user.id] = true else userFlags.remove(user.id)
    }

    /** Follows the logged user's remote video permission; the user flags are kept only while it is on. */
    fun updateFeatureState() {
        val enabled = userManager.getSelected().remoteVideoEnabled
        if (enabled == isListenerEnabled) return
        isListenerEnabled = enabled
        userFlags.clear()
        if (enabled) userManager.users().forEach { updateUserFlag(it) }
    }

    /**
     * Asks the user to start sending the given camera, or ends our remote video with them (the end
     * is sent only while a request or a stream with them runs).
     */
    fun requestRemoteVideo(userId: Int, cameraType: Int, start: Boolean) {
        val user = userManager.getContactById(userId) ?: return
        if (start) {
            this.cameraType = cameraType
            requests[userId] = cameraType
            messenger.send(user, REQUEST, mapOf(CAMERA to cameraType.toString()))
            return
        }
        val requested = requests.remove(userId) != null
        if (activeRemoteUser?.id != userId && !requested) return
        messenger.sendMessage(user, STOPPED, ByteArray(0))
        removeRequestForUser(user)
    }

    /** Forgets every request and stream with the user and closes the screens that show them. */
    fun removeRequestForUser(user: User2) {
        requests.remove(user.id)
        if (pendingUserId == user.id) {
            pendingUserId = 0
            dialogManager.close(RemoteVideoIncomingAcceptDialog::class.java)
        }
        if (activeRemoteUser?.id == user.id) {
            activeRemoteUser = null
            ValraRiaFragmentPlayer.finishPlayer()
            ValraRiaFragmentCapture.clear()
        }
    }

    /**
     * The local answer to the user's request: 2 refused, anything else (1 accepted, 3 the dialog's
     * timeout) accepted, which opens the capture screen. With alwaysAccept set, later requests are
     * accepted without asking.
     */
    fun applyRequestResult(userId: Int, alwaysAccept: Boolean, answer: Int) {
        if (alwaysAccept) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(ACCEPT_ALWAYS, true).apply()
        }
        val camera = if (userId == pendingUserId && pendingCameraType != 0) pendingCameraType else 1
        if (userId == pendingUserId) {
            pendingUserId = 0
            dialogManager.close(RemoteVideoIncomingAcceptDialog::class.java)
        }
        val user = userManager.getContactById(userId) ?: return
        if (answer == 2) {
            messenger.sendMessage(user, REJECTED, ByteArray(0))
            return
        }
        activeRemoteUser = user
        cameraType = camera
        messenger.send(user, ACCEPTED, mapOf(CAMERA to camera.toString()))
        dialogManager.show(ValraRiaFragmentCapture::class.java, screenArgs(userId, camera))
    }

    override fun getExpectedTypes(): Set<MessageType?> = setOf(MessageType.Notification)

    override fun onMessage(type: MessageType, message: MessageLite) {
        val notification = message as? NorvivexProto.Notification ?: return
        val userId = notification.actor
        val camera = notification.configList.firstOrNull { it.key == CAMERA }?.value?.toIntOrNull() ?: 1
        when (notification.type) {
            REQUEST -> onRequest(userId, camera)
            ACCEPTED -> if (requests.remove(userId) != null) {
                activeRemoteUser = userManager.getContactById(userId) ?: return
                cameraType = camera
                dialogManager.show(ValraRiaFragmentPlayer::class.java, screenArgs(userId, camera))
            }
            REJECTED -> requests.remove(userId)
            STOPPED -> userManager.getContactById(userId)?.let { removeRequestForUser(it) }
        }
    }

    private fun onRequest(userId: Int, camera: Int) {
        val user = userManager.getContactById(userId) ?: return
        pendingUserId = userId
        pendingCameraType = camera
        if (!isListenerEnabled || !isRemoteVideoShareActive(userManager.getSelected())) {
            pendingUserId = 0
            messenger.sendMessage(user, REJECTED, ByteArray(0))
        } else if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ACCEPT_ALWAYS, false)) {
            applyRequestResult(userId, false, 1)
        } else {
            val args = Bundle()
            args.putInt("userid", userId)
            args.putInt("timeout", ANSWER_TIMEOUT_MS)
            dialogManager.show(RemoteVideoIncomingAcceptDialog::class.java, args)
        }
    }

    private fun screenArgs(userId: Int, camera: Int) = Bundle().apply {
        putInt("userid", userId)
        putInt("cameratype", camera)
    }

    companion object {
        const val REQUEST = "remote_video_control_request"
        const val STOPPED = "remote_video_control_stopped"
        const val ACCEPTED = "remote_video_control_accepted"
        const val REJECTED = "remote_video_control_rejected"
        const val CAMERA = "camera"
        const val ACCEPT_ALWAYS = "remote_control_video2_accept_always"
        const val ANSWER_TIMEOUT_MS = 30000
    }
}

/** The user directory as the remote video manager walks it. */
internal fun ContactStore.users(): List<User2> = getAll()
