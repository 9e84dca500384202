package app.chat7

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.norvivex.flex.service.api.NorvivexApiReceiver
import app.log.AppLogger
import app.model.ChatMessage
import com.norvivex.flex.ctech.R

/**
 * One status-bar notification per chat with its unread messages; tapping it opens the app on the
 * chat feature. Chat ids are user id * 2 and channel id * 2 + 1.
 */
class ChatNotificationManager(private val context: Context) {

    private val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val shown = HashMap<Int, MutableList<ChatMessage>>()

    init {
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, context.getString(R.string.chat_notification_channel), NotificationManager.IMPORTANCE_HIGH)
        )
    }

    @Synchronized
    fun showNotifications(messages: List<ChatMessage>) {
        for ((chatId, unread) in messages.groupBy { chatIdOf(it) }) {
            AppLogger.verbose(ShowNotificationCidLog(chatId))
            val list = shown.getOrPut(chatId) { ArrayList() }
            unread.filterNot { list.contains(it) }.forEach { list.add(it) }
            val last = list.last()
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
                ?.putExtra("feature", ChatFeature::class.java.canonicalName)
                ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val builder = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.selector_action_messages)
                .setContentTitle(last.sender?.name ?: context.getString(R.string.message_title_for_deleted_user))
                .setContentText(last.text)
                .setNumber(list.size)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.InboxStyle().also { style -> list.takeLast(5).forEach { style.addLine(it.text) } })
            if (intent != null) {
                builder.setContentIntent(PendingIntent.getActivity(context, chatId, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
            }
            // Mark read and reply go to NorvivexApiReceiver, which hands them to this feature.
            builder.addAction(R.drawable.selector_action_messages, context.getString(R.string.action_mark_read), apiIntent(ACTION_MARK_READ, chatId, PendingIntent.FLAG_IMMUTABLE))
            builder.addAction(
                NotificationCompat.Action.Builder(R.drawable.selector_action_messages, context.getString(R.string.chat_reply), apiIntent(ACTION_REPLY, chatId, PendingIntent.FLAG_MUTABLE))
                    .addRemoteInput(RemoteInput.Builder(KEY_REPLY).setLabel(context.getString(R.string.chat_reply)).build())
                    .build()
            )
            manager.notify(TAG, chatId, builder.build())
        }
    }

    private fun apiIntent(action: String, chatId: Int, mutability: Int): PendingIntent =
        PendingIntent.getBroadcast(
            context, chatId * 2 + (if (action == ACTION_REPLY) 1 else 0),
            Intent(context, NorvivexApiReceiver::class.java).setAction(action).putExtra(EXTRA_CHAT_ID, chatId),
            mutability or PendingIntent.FLAG_UPDATE_CURRENT
        )

    @Synchronized
    fun hideChatNotification(chatId: Int) {
        shown.remove(chatId)
        manager.cancel(TAG, chatId)
    }

    @Synchronized
    fun hideAll() {
        shown.keys.toList().forEach { hideChatNotification(it) }
    }

    companion object {
        const val CHANNEL_ID = "norvivex_chat_notification_channel"
        const val EXTRA_CHAT_ID = "chatId"
        const val KEY_REPLY = "reply"
        const val ACTION_MARK_READ = "com.norvivex.api.message.markread"
        const val ACTION_REPLY = "com.norvivex.api.message.smartreply"
        private const val TAG = "chat"

        fun chatIdOf(message: ChatMessage): Int =
            if (message.channelId != -1) message.channelId * 2 + 1
            else (if (message.direction == 1) message.senderId else message.receiverId) * 2
    }
}
