package remoteaudio

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.feature.FeatureHelper
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.ViewFactory
import app.missedcalls.notifications.CallState
import app.model.User2
import com.google.protobuf.MessageLite
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R
import com.norvivex.flex.features.remote_audio.RemoteAudioIncomingAcceptDialog
import feature.createActionItem
import messaging.MessageSender
import navigation.Navigator

/**
 * Ambient listening: a user asks another to open their microphone to them. The target accepts or
 * refuses in a dialog (or always, when so set), shows an ongoing notification while heard, and a
 * refusal is written to the journal.
 */
class RemoteAudioFeature : MenuHost {

    val userManager: ContactStore
        get() = AppProvider.getComponent(ContactStore::class.java)

    private var context: Context? = null

    /** Users this device listens to. */
    private val listened = HashSet<Int>()

    /** Users that listen to this device, with their notification. */
    private val listeners = HashMap<Int, RemoteAudioNotifier>()

    private val sink = object : MessageSink {
        override fun onMessage(type: MessageType, msg: MessageLite) {
            val notification = msg as? NorvivexProto.Notification ?: return
            onNotification(notification.type, notification.actor)
        }

        override fun getExpectedTypes(): Set<MessageType> = setOf(MessageType.Notification)
    }

    fun navigator(): Navigator = AppProvider.getComponent(Navigator::class.java)

    override fun onMenuAttached(context: Context) {
        this.context = context.applicationContext
    }

    override fun clear2() {
        listeners.values.forEach { it.cancelNotification() }
        listeners.clear()
        listened.clear()
        context = null
    }

    /**
     * Asks the user to start (or stop) sending their microphone to this device.
     */
    fun requestRemoteAudio(userId: Int, start: Boolean) {
        val user = userManager.getContactById(userId)
        if (start) listened.add(userId) else listened.remove(userId)
        send(user, if (start) REQUEST else STOP)
    }

    /**
     * The local answer to a request of the user: 1 accepted, 2 refused, anything else (timeout)
     * accepted. With alwaysAccept set, later requests are accepted without asking.
     */
    fun onIncomingResult(userId: Int, alwaysAccept: Boolean, answer: Int) {
        val context = context ?: return
        if (alwaysAccept) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(ACCEPT_ALWAYS, true).apply()
        }
        val user = userManager.getContactById(userId)
        if (answer == 2) {
            send(user, REJECTED)
            FeatureHelper(CallState::class.java).whenEnabled(SelectUserHandler(this, userId))
            return
        }
        send(user, ACCEPTED)
        listeners.getOrPut(userId) { RemoteAudioNotifier(context, userId) }.showNotification()
    }

    fun isListening(userId: Int) = listened.contains(userId)

    fun isHeardBy(userId: Int) = listeners.containsKey(userId)

    internal fun onNotification(type: String, userId: Int) {
        when (type) {
            REQUEST -> {
                val context = context ?: return
                if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(ACCEPT_ALWAYS, false)) {
                    onIncomingResult(userId, false, 1)
                } else {
                    pendingUserId = userId
                    // The dialog names the asking user and answers by itself when the time is up.
                    navigator().show(RemoteAudioIncomingAcceptDialog::class.java, Bundle().apply {
                        putInt(RemoteAudioIncomingAcceptDialog.KEY_USER_ID, userId)
                        putInt(RemoteAudioIncomingAcceptDialog.KEY_TIMEOUT, ANSWER_TIMEOUT_MS)
                    })
                }
            }
            STOP -> listeners.remove(userId)?.cancelNotification()
            REJECTED -> {
                listened.remove(userId)
                FeatureHelper(CallState::class.java).whenEnabled(OpenFeatureHandler(this))
            }
        }
    }

    /** The user whose request the accept dialog shows. */
    var pendingUserId = 0
        private set

    private fun send(user: User2?, type: String) {
        AppProvider.getComponent(MessageSender::class.java).send(user, type, ByteArray(0))
    }

    override fun getItems(item: Any?): List<MenuEntry>? {
        val user = item as? User2 ?: return null
        return listOf(
            if (isListening(user.id)) {
                createActionItem(R.string.remote_audio_stop, R.drawable.ic_notif_mic, false, RemoteAudioFeature::class.java, StopCallback(this, user))
            } else {
                createActionItem(R.string.remote_audio_start, R.drawable.ic_notif_mic, false, RemoteAudioFeature::class.java, SendCallback(this, user))
            }
        )
    }

    override fun <T : Any> createChips(item: T?): List<ViewFactory<T>>? = null

    override fun getMenuEntry(): MenuEntry? = null

    override fun getStore(): MessageSink = sink

    override fun canShow(context: Context) = true

    override fun getItemList(): Collection<Event>? = null

    companion object {
        const val REQUEST = "remote_audio_control_request"
        const val STOP = "remote_audio_control_stopped"
        const val ACCEPTED = "remote_audio_control_accepted"
        const val REJECTED = "remote_audio_control_rejected"
        const val ACCEPT_ALWAYS = "remote_control_audio_accept_always"
        const val ANSWER_TIMEOUT_MS = 30000
    }
}
