/*
 * An Rx Action that, when run, looks up the message behind a list item through ChatFeature's chat
 * manager. It then hides the notification of that message's chat. The lookup runs inside
 * FeatureHelper.whenEnabled, and an id with no stored message hides nothing.
 */
package app.chat6

import app.chat7.ChatFeature
import app.chat7.HideNotificationLog
import app.feature.FeatureHelper
import app.log.AppLogger
import io.reactivex.functions.Action

class HideNotificationTask(
    private val viewModel: MessageListViewModel,
    private val item: MessageItem
) : Action {

    override fun run() {
      val messageId = item.id
      AppLogger.verbose { StringBuilder("hideMessageNotification mid=").append(messageId).toString() }
      val chatFeature = FeatureHelper(ChatFeature::class.java)
      chatFeature.whenEnabled { feature ->
        AppLogger.verbose(HideNotificationLog)
        val message = feature.chatManager!!.getMessageById(messageId)
        if (message != null) {
          feature.notificationManager?.hideChatNotification(message.chatId)
        }
      }
    }
  }
