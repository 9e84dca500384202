package app.chat7

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.chat.MessageApi
import app.chat.manager.AttachmentUploader
import app.chat.messages.ChatRepository
import app.chat2.ChatConfig
import app.chat3.ChatListItem
import app.chat3.TextMessage
import app.chat4.LoadMessagesUseCase
import app.chat4.MessageCountUseCase
import app.chatlist.ChatListFragment
import app.connection2.MessageSink
import app.core.FileUtils
import app.disposables.CompositeDisposable
import app.feature.ActionOrder
import app.feature.MenuEntry
import app.feature.MenuHost
import app.feature.MenuItemBuilder
import app.feature.MenuItemFactory
import app.feature.SimpleItemArgs
import app.feature.ViewFactory
import app.log.AppLogger
import app.model.Channel2
import app.model.ChatMessage
import app.model.User2
import app.ui.base.DefaultSchedulerProvider
import com.norvivex.connectiongateway.retrofit.sse.dto.Event
import com.norvivex.flex.ctech.R
import messages.MessageListFragment
import org.koin.core.context.GlobalContext
import usecase.ObservableUseCase
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The chat feature: the drawer entry that opens the chat list, the chat actions offered for users,
 * channels, chats and messages, the attachment uploader, the notifications of unread messages and
 * the speaking of new ones.
 * It is switched on by "allow_msg" (FeatureRegistry).
 */
class ChatFeature : MenuHost {

    /**
     * Receives the quote of a message chosen with the quote action; the open compose area adds
     * itself while shown.
     */
    fun interface QuoteListener {
        fun onEvent(summary: MessageSummary)
    }

    var appContext: Context? = null
        private set
    var menuItem: MenuEntry? = null
        private set
    var chatManager: AttachmentUploader? = null
        private set
    var notificationManager: ChatNotificationManager? = null
        private set

    val selectedMessages: MutableList<QuoteListener> = CopyOnWriteArrayList()

    /**
     * Unread counts for the drawer badge; resolved on first use.
     */
    val unreadCountRepository: Lazy<MessageCountUseCase> = lazy {
        GlobalContext.get().get<MessageCountUseCase>(MessageCountUseCase::class, null, null)
    }

    private val subscriptions = CompositeDisposable()

    override fun onMenuAttached(context: Context) {
        appContext = context.applicationContext
        val koin = GlobalContext.get()
        notificationManager = ChatNotificationManager(context.applicationContext)
        chatManager = AttachmentUploader(
            context.applicationContext,
            koin.get(ChatConfig::class, null, null),
            DefaultSchedulerProvider()
        )

        val builder = MenuItemBuilder(context, ChatFeature::class.java)
        builder.titleRes = R.string.feature_user_chat_title
        builder.iconRes = R.drawable.selector_action_messages
        builder.pressedColor = R.color.navigation_drawer_inactive
        builder.activeColor = R.color.navigation_drawer_active
        builder.inactiveColor = R.color.navigation_drawer_active
        builder.order = ActionOrder.getOrder(ChatFeature::class.java)
        builder.checkable = true
        builder.enabled = true
        builder.visible = true
        builder.args = SimpleItemArgs(ChatListFragment::class.java.name, Bundle(), false, true)
        menuItem = builder.build()

        // Incoming unread messages raise or refresh the notification of their chat.
        AppLogger.verbose(UnreadMessagesLog)
        subscriptions.clear()
        subscriptions.add(koin.get<MessageApi>(MessageApi::class, null, null).getCurrentMessage()
            .filter { it.isUnread }
            .map { listOf(it) }
            .subscribe({ UnreadMessagesHandler(this).invoke(it) }, { ErrorLogHandler(it) }))

        // Each new message's text goes to the announcer, which speaks it as the speech settings allow.
        AppLogger.verbose(ListenEachMessagesLog)
        subscriptions.add(koin.get<LoadMessagesUseCase>(LoadMessagesUseCase::class, null, null).execute(ObservableUseCase.NoParams)
            .subscribe({ chatManager?.syncHelper?.speakMessage(it.text) }, { ErrorLogHandler(it) }))
    }

    /**
     * Shows the notification of each chat that the given unread messages belong to.
     */
    fun publishUnreadMessages(unreadMessages: List<ChatMessage>) {
        notificationManager?.showNotifications(unreadMessages)
    }

    /**
     * Marks every message of the chat read (chat ids: user id * 2, channel id * 2 + 1) and hides
     * its notification.
     */
    fun markAllRead(chatId: Int) {
        GlobalContext.get().get<ChatRepository>(ChatRepository::class, null, null).markRead(chatId)
        hideNotification(chatId)
    }

    fun hideNotification(chatId: Int) {
        AppLogger.verbose(HideNotificationLog)
        notificationManager?.hideChatNotification(chatId)
    }

    /**
     * Offers the downloaded file of a message to other apps. Throws IllegalArgumentException when
     * the file lies outside the shared paths.
     */
    fun shareFile(fileName: String?, mimeType: String?, context: Context?) {
        context ?: return
        val file = FileUtils.getDownloadFile(context, fileName ?: return) ?: return
        if (!File(file.absolutePath).exists()) {
            AppLogger.verbose(StorageFileNullLog)
            return
        }
        val intent = Intent(Intent.ACTION_SEND)
            .setType(mimeType ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, FileUtils.getFileUri(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, fileName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun getItems(item: Any?): List<MenuEntry>? {
        val context = appContext ?: return null
        return when (item) {
            is User2 -> listOf(
                chatAction(context, MessageListFragment.createUserArguments(item.id)),
                MenuItemFactory.createWithAction(R.string.action_mark_read, R.drawable.status_message_read, 20, false,
                    ChatFeature::class.java, FileAcceptAction(this, item))
            )
            is Channel2 -> listOf(
                chatAction(context, MessageListFragment.createChannelArguments(item.channelId)),
                MenuItemFactory.createWithAction(R.string.action_mark_read, R.drawable.status_message_read, 20, false,
                    ChatFeature::class.java, ServiceStatusTask(this, item, 0))
            )
            is ChatListItem -> listOf(
                chatAction(context, if (item.index % 2 == 1) MessageListFragment.createChannelArguments(item.index / 2)
                    else MessageListFragment.createUserArguments(item.index / 2)),
                MenuItemFactory.createWithAction(R.string.action_mark_read, R.drawable.status_message_read, 20, false,
                    ChatFeature::class.java, ContextAction(this, item))
            )
            is TextMessage -> listOfNotNull(
                MenuItemFactory.createWithAction(R.string.action_copy_message, R.drawable.selector_action_messages, 30, false,
                    ChatFeature::class.java, CopyMessageAction(item)),
                MenuItemFactory.createWithAction(R.string.action_quote_message, R.drawable.ic_swipe_action_chat, 20, false,
                    ChatFeature::class.java, EmergencyReleaseAction(item, this)),
                if (item.fileName != null) MenuItemFactory.createWithAction(R.string.action_share_file, R.drawable.selector_action_attach_file, 10, false,
                    ChatFeature::class.java, ActionDispatcher(this, item, 0)) else null
            )
            else -> null
        }
    }

    // The conversation screen of a user or channel.
    private fun chatAction(context: Context, args: Bundle): MenuEntry {
        val builder = MenuItemBuilder(context, ChatFeature::class.java)
        builder.titleRes = R.string.feature_user_chat_action
        builder.iconRes = R.drawable.ic_swipe_action_chat
        builder.order = 40
        builder.enabled = true
        builder.visible = true
        builder.args = SimpleItemArgs(MessageListFragment::class.java.name, args, false, false)
        return builder.build()
    }

    override fun getMenuEntry(): MenuEntry? = menuItem

    override fun canShow(context: Context): Boolean = true

    override fun <T : Any?> createChips(`object`: T): MutableList<ViewFactory<T>?>? = null

    /** The chat's server messages (TAMessage, lists, removals) reach MessageManager through this sink. */
    override fun getStore(): MessageSink? = GlobalContext.get().get<MessageApi>(MessageApi::class, null, null).getSession()

    override fun getItemList(): MutableCollection<Event>? = null

    override fun clear2() {
        subscriptions.clear()
        chatManager?.shutdown()
        chatManager = null
        notificationManager?.hideAll()
        selectedMessages.clear()
        appContext = null
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
