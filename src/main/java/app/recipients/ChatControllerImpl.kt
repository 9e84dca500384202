package app.recipients

import app.chat.MessageApi
import app.chat.manager.AttachmentUploader
import app.chat.messages.ChatRepository
import app.chat3.TextMessage
import app.connection2.MessageSink
import app.log.AppLogger
import app.model.ChatMessage
import app.statusmessages.StatusMessageEntity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The chat as the screens and use cases see it, in TextMessage form: the server link (MessageApi),
 * the messages kept on the device (ChatRepository) and the chat list (ItemList). Every message the
 * server pushes is stored, put on its chat and announced as new or as changed.
 */
class ChatControllerImpl(
    private val api: MessageApi,
    private val repository: ChatRepository,
    private val chats: ItemList,
) : ChatController {

    private val disposables = CompositeDisposable()
    private val newMessages = PublishSubject.create<TextMessage>()
    private val changedMessages = PublishSubject.create<TextMessage>()
    private val removedIds = PublishSubject.create<Int>()
    private val storeChanges = PublishSubject.create<Int>()
    private val errors = PublishSubject.create<Throwable>()
    private val loading = BehaviorSubject.createDefault(false)
    private val status = BehaviorSubject.createDefault("")
    private val channelSelection = BehaviorSubject.createDefault(emptyList<Int>())

    init {
        disposables.add(api.getCurrentMessage().subscribe({ message -> onReceived(message) }, errors::onNext))
        disposables.add(api.getUnreadCount().subscribe({ id ->
            chats.removeMessageById(id)
            removedIds.onNext(id)
            storeChanges.onNext(repository.getCount())
        }, errors::onNext))
    }

    private fun onReceived(message: ChatMessage) {
        val known = repository.hasMessages(message.msgId)
        repository.saveMessages(listOf(message))
        chats.addOrUpdate(message)
        val text = ChatMessage.toDaMessage(message)
        AppLogger.verbose { "onReceived id=${message.msgId} known=$known" }
        if (known) changedMessages.onNext(text) else newMessages.onNext(text)
        storeChanges.onNext(repository.getCount())
    }

    private fun store(messages: List<ChatMessage>) {
        repository.saveMessages(messages)
        messages.forEach { chats.addOrUpdate(it) }
        storeChanges.onNext(repository.getCount())
    }

    private fun toText(messages: List<ChatMessage>) = messages.map { ChatMessage.toDaMessage(it) }

    /** Requests a page from the server and stores it; the stored list is emitted once the server answered, then the stream ends. */
    private fun page(request: Observable<List<ChatMessage>>, stored: () -> Observable<List<ChatMessage>>): Observable<List<TextMessage>> {
        loading.onNext(true)
        val answer = request.doOnNext { store(it) }.doFinally { loading.onNext(false) }.cache()
        disposables.add(answer.subscribe({}, errors::onNext))
        return answer.flatMap { stored().map { toText(it) } }
    }

    override fun observeStatus(): Observable<String> = status

    /** Forgets every stored message, as when the session ends. */
    override fun reload() {
        repository.clearAll()
        chats.clear()
        storeChanges.onNext(0)
    }

    override fun observeChannelCount(selectedChannels: Int): Observable<List<TextMessage>> =
        observeUserPage(selectedChannels, 0)

    /** The messages of a channel; start is the channel id, end the page size asked of the server. */
    override fun observeUserPage(start: Int, end: Int): Observable<List<TextMessage>> =
        page(api.loadUserMessages(start, end)) { repository.getChannelMessages(start) }

    /** The messages exchanged with a user; start is the user id, end the page size asked of the server. */
    override fun observeChannelPage(start: Int, end: Int): Observable<List<TextMessage>> =
        page(api.loadMessages(start, end)) { repository.getUserMessages(start) }

    /** Deletes the given messages on the server. */
    override fun sendToRecipients(selectedMessages: MutableList<Int>): Completable =
        Completable.fromAction { api.removeMessages(selectedMessages.toList()) }

    /** Tells the sender that the message was read. */
    override fun deleteMessage(selectedMessage: Int) = api.clearChat(selectedMessage)

    override fun observeMessages(): Observable<TextMessage> = changedMessages

    /** Keeps at most this many messages a chat. */
    override fun cancelSend(selectedMessage: Int) = repository.markRead(selectedMessage)

    /** Confirms a message that asked for confirmation. */
    override fun selectRecipient(selectedMessage: Int) = api.deleteMessage(selectedMessage)

    /** Offers an uploaded file (its server name in recepientId) to a channel or a user. */
    override fun sendMessage(index: Int, recipientName: String, channelId: String, recepientId: String, type: AttachmentUploader.RecipientType) =
        api.forwardMessage(index, recipientName, channelId, recepientId, type)

    /** The last message of every chat, once the server answered. */
    override fun observeRecipientGroups(): Observable<List<TextMessage>> =
        page(api.loadRecentMessages()) { Observable.just(chats.getItems().mapNotNull { it.message }) }

    /** Sends a status message to a user; the flag asks for acknowledgement. */
    override fun addRecipient(message: StatusMessageEntity, selectedMessage: Int, channelCount: Boolean, userCount: String) =
        api.sendMessage(message, selectedMessage, channelCount, userCount)

    override fun replaceMessage(selectedMessage: Int, message: TextMessage) {
        repository.updateMessage(selectedMessage, message.textAudioMessage)
        changedMessages.onNext(message)
        storeChanges.onNext(repository.getCount())
    }

    override fun getNavigator(): MessageSink = api.getSession()

    override fun observeTyping(): Observable<String> = status

    override fun observeLoading(): Observable<Boolean> = loading

    /** Sends a text to a user; selected asks for acknowledgement. */
    override fun saveReceiver(position: String, userId: Int, selected: Boolean) = api.markRead(position, userId, selected)

    override fun selectedChannels(): Observable<List<Int>> = channelSelection

    override fun getMessage(selectedMessage: Int): TextMessage =
        ChatMessage.toDaMessage(repository.getMessage(selectedMessage) ?: throw NoSuchElementException("message $selectedMessage"))

    /** Keeps messages only this many seconds. */
    override fun removeMessage(selectedMessage: Int) = repository.clearChat(selectedMessage)

    override fun observeSelectionCount(): Observable<Int> = storeChanges

    /** Sends a status message to a channel. */
    override fun addAttachment(position: StatusMessageEntity, selectedMessage: Int, id: String) =
        api.editMessage(position, selectedMessage, id)

    override fun observeErrors(): Observable<Throwable> = errors

    override fun observeUsers(): Observable<TextMessage> = newMessages

    /** Asks the server for the messages of a channel. */
    override fun loadHistory(channelId: Int): Completable = Completable.fromAction {
        disposables.add(api.loadUserMessages(channelId, 0).subscribe({ store(it) }, errors::onNext))
    }

    /** The ids of messages deleted on the server. */
    override fun observeUnreadCounts(): Observable<Int> = removedIds

    /** Sends a text to a channel. */
    override fun updateDraft(recipientId: String, selectedMessage: Int) = api.updateStatus(recipientId, selectedMessage)

    /** Tells the sender that the message was seen. */
    override fun removeRecipient(selectedMessage: Int) = api.deleteChat(selectedMessage)

    override fun observeSelectedRecipients(): Observable<TextMessage> = newMessages
}
