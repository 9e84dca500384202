package app.entries

import app.contacts.selected
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.media.LoneWorkerEventTitles
import android.util.SparseArray

import androidx.core.app.NotificationCompat

import app.channel.PlaylistView
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.log.CrashLog
import app.model.ChatMessage
import app.sound.AudioControl

import com.google.protobuf.MessageLite
import com.norvivex.flex.LauncherHook
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.ctech.R

import koin.KoinComponent

import java.util.Arrays
import java.util.Collections

class MessageFeature(private val context: Context) : EntryProvider, MessageSink, KoinComponent {

    private val koinLazy: Lazy<LauncherHook> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

        getKoin().get<LauncherHook>()
    }

    private val messagesById: SparseArray<ChatMessage> = SparseArray()

    private val messages: ArrayList<ChatMessage> = ArrayList()

    private val chatService: ContactStore = AppProvider.app!!.get(ContactStore::class.java)

    private val messageStore: PlaylistView = AppProvider.app!!.get(PlaylistView::class.java)

    private val notificationStore: AudioControl = AppProvider.app!!.get(AudioControl::class.java)

    private val maxMessages: Int = chatService.selected.messageHistoryCapacity

    private var unreadCount = 0

    var notificationShown = false

    override fun getExpectedTypes(): Set<MessageType> = HashSet(
        Arrays.asList(MessageType.TAMessage, MessageType.TAMessageList)
    )

    var listener: ValviRoListener? = null

    override fun onMessage(type: MessageType, m: MessageLite) {

        if (type == MessageType.TAMessage) {

            addMessage(m as NorvivexProto.TAMessage, true)
        } else {

            val message = m as NorvivexProto.TAMessageList

            for (i in message.messageCount - 1 downTo 0) {

                val playing = message.getMessage(i).sent

                addMessage(message.getMessage(i), playing)
            }
        }
    }

    override fun setLimit(msgId: Int) {

        val chatMsg = messagesById[msgId]

        if (chatMsg == null || chatMsg.direction != 1) return

        if (!chatMsg.sent) --unreadCount

        chatMsg.sent = true

        updateNotification()

        notifyListener(chatMsg, false)
    }

    fun updateNotification() {

        val notificationMngr = context.getSystemService("notification") as NotificationManager

        if (unreadCount == 0 || notificationShown)
            notificationMngr.cancel(40)
        else {

            Collections.sort(messages)

            val bundle = Bundle()

            bundle.putString("feature", ValviRoNavItem::class.java.canonicalName)

            val builder = NotificationCompat.Builder(context, "norvivex")

            builder.setAutoCancel(false)

            val res = context.resources

            val text = messages[0].text

            builder.setContentTitle(
                if (text.length > 4) res.getString(
                    LoneWorkerEventTitles.a(LoneWorkerEventTitles.EventTypes.a(text.substring(0, 4)))
                ) else "DEFAULT"
            )

            val body = messages[0].text

            builder.setContentText(
                if (body.length > 5) body.substring(6) else body
            )

            builder.setSmallIcon(R.drawable.ic_notif_valviro)

            builder.setNumber(unreadCount)

            builder.setContentIntent(PendingIntent.getActivity(
                context, 40, koinLazy.value.createLaunchIntent(context)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
                        "feature",
                        ValviRoNavItem::class.java.canonicalName
                    ), if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT else PendingIntent.FLAG_UPDATE_CURRENT
            ))

            notificationMngr.notify(40, builder.build())
        }
    }

    private fun addMessage(message: NorvivexProto.TAMessage, playing: Boolean) {

        if (message.eventType != NorvivexProto.TAMessage.Type.GroupMessage || message.type != -2 && message.type != -1) return

        if (messagesById[message.msgId] != null) return

        val sender = chatService.getContact(message.senderId)

        val me = chatService.selected

        val chatMessage = ChatMessage.FACTORY.fromNorvivexMessage(message, me.id, sender)

        if (message.type == -1)
            chatMessage._text = """
                    EMSS:
                    ${chatMessage.text}
                    """.trimIndent()

        chatMessage.isPlaying = playing

        if (maxMessages > 0) {

            CrashLog.warning("LwpListFe", "add text message")

            var oldMessage: ChatMessage? = null

            if (messages.size >= maxMessages) {

                oldMessage =
                    messages.removeAt(messages.size - 1)

                messagesById.remove(oldMessage.msgId)
            }

            val existingMessageIndex = messages.indexOf(chatMessage)

            if (existingMessageIndex != -1) {

                oldMessage = messages.removeAt(existingMessageIndex)

                messages.add(existingMessageIndex, chatMessage)
            } else messages.add(0, chatMessage)

            if (chatMessage.direction == 1 && !chatMessage.sent)
                ++unreadCount

            if (oldMessage != null && oldMessage.direction == 1 && !oldMessage.sent)
                --unreadCount

            if (oldMessage != null)
                notifyListener(oldMessage, true)

            notifyListener(chatMessage, false)

            messagesById.put(chatMessage.msgId, chatMessage)

            updateNotification()
        }
    }

    private fun notifyListener(chatMessage: ChatMessage, remove: Boolean) {

        if (!remove && messagesById.indexOfKey(chatMessage.msgId) < 0 && !chatMessage.sent && chatMessage.direction != 0 && !chatMessage.isPlaying)
            if (chatMessage.priorityType == 1)

                notificationStore.reset()
            else

                notificationStore.playSoundOnce(7)

        updateNotification()

        val listener = listener ?: return

        if (remove) {

            listener.onItemDeselected(chatMessage)
        } else if (messagesById.indexOfKey(chatMessage.msgId) >= 0) {

            listener.onItemSelected(chatMessage)
        } else {

            listener.onItemOpened(chatMessage)
        }
    }

    override fun getEntries(): List<ChatMessage> = messages
}
