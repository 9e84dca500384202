package app.reply

import android.content.Intent
import androidx.core.app.RemoteInput
import app.chat7.ChatFeature
import app.chat7.ChatNotificationManager
import app.recipients.ChatController
import org.koin.core.context.GlobalContext

/**
 * A reply typed into a chat notification: the text goes to the chat's channel (odd chat id) or user
 * (even chat id), then the chat is marked read.
 */
class SmartReplyLambda(private val intent: Intent) : (ChatFeature) -> Unit {
    override fun invoke(feature: ChatFeature) {
        val chatId = intent.getIntExtra(ChatNotificationManager.EXTRA_CHAT_ID, -1)
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(ChatNotificationManager.KEY_REPLY)?.toString()
        if (chatId == -1 || text.isNullOrBlank()) return
        val chats = GlobalContext.get().get<ChatController>()
        if (chatId % 2 == 1) chats.updateDraft(text.trim(), chatId / 2)
        else chats.saveReceiver(text.trim(), chatId / 2, false)
        feature.markAllRead(chatId)
    }
}
