package app.reply

import android.content.Intent
import app.chat7.ChatFeature
import app.chat7.ChatNotificationManager

/** "Mark as read" of a chat notification: the chat named by the intent is read and its notification hidden. */
class OpenMessageLambda(private val intent: Intent) : (ChatFeature) -> Unit {
    override fun invoke(feature: ChatFeature) {
        val chatId = intent.getIntExtra(ChatNotificationManager.EXTRA_CHAT_ID, -1)
        if (chatId != -1) feature.markAllRead(chatId)
    }
}
