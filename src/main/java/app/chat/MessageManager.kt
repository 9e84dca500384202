/*
 * Sends chat traffic for users and channels over ConnectionManager and turns incoming protocol
 * messages into ChatMessage values. Every outgoing text path follows one pattern: build a
 * TAMessage, truncate the text, encrypt it only when the E2e feature, full encryption and a
 * non-empty encryption word all hold, then send. The load methods send a TAMessageReq and wait for
 * the next list that the inner MessageReceiver pushes into messageListSubject. They therefore rely
 * on that receiver being registered through getSession. Single messages and removals reach callers
 * through messagesSubject and removedIdsSubject, which removeMessages also feeds after a
 * successful delete.
 */
package app.chat

import app.chat.manager.AttachmentUploader.RecipientType
import app.features2.FeatureManager
import app.log.AppLogger
import app.model.ChatMessage
import app.statusmessages.StatusMessageEntity
import channels.ChannelManager
import com.google.protobuf.GeneratedMessageV3
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.NorvivexProto.TAMessage
import com.norvivex.flex.NorvivexProto.TAMessageList
import com.norvivex.flex.NorvivexProto.TAMessageRemove
import com.norvivex.flex.NorvivexProto.TAMessageReq
import connection2.ConnectionManager
import connection2.ResultHandler
import e2e.share.E2eFeature
import encryption.EncryptionManager
import app.contacts.UserManager
import lq.b_2
import io.reactivex.Observable
import io.reactivex.Completable
import app.connection2.MessageSink
import app.connection2.MessageType

class MessageManager(
    val connectionManager: ConnectionManager,
    val featureManager: FeatureManager,
    val encryptionManager: EncryptionManager,
    val userManager: UserManager,
    val channelManager: ChannelManager
) : MessageApi {

    /**
     * MessageReceiver pushes each single TAMessage that passes its three filters here, and
     * getCurrentMessage exposes this stream.
     */
    val messagesSubject = b_2<ChatMessage>()
    /**
     * Gets an id when the server confirms a removeMessages request and when a TAMessageRemove
     * arrives from the connection; getUnreadCount returns this stream.
     */
    val removedIdsSubject = b_2<Int>()
    /**
     * Receives each filtered, non-empty list from MessageReceiver; every load method takes the
     * first list that arrives after it subscribes.
     */
    val messageListSubject = b_2<List<ChatMessage>>()
    /**
     * The receiver is built on first use, and every later getSession call returns that same
     * instance.
     */
    val receiver = lazy { MessageReceiver() }

    override fun getCurrentMessage(): Observable<ChatMessage> = messagesSubject

    override fun getUnreadCount(): Observable<Int> = removedIdsSubject

    override fun getSession(): MessageSink = receiver.value

    /**
     * Sends a status message with its JSON form to a channel.
     */
    override fun editMessage(statusMessage: StatusMessageEntity, channelId: Int, jsonStm: String) {
        AppLogger.verbose { "sendChannelMessage stm" }
        val builder = TAMessage.newBuilder()
            .setChannelId(channelId)

        // Encryption needs all three conditions; if any one fails, the text goes out in plain form
        // and the encrypted flag is not set.
        if (featureManager.hasFeature(E2eFeature::class.java) &&
            encryptionManager.isFullyEnabled() &&
            encryptionManager.getEncWord().isNotEmpty()
        ) {
            // Truncation happens before encryption, so the 899000 limit applies to the plain text
            // and not to the encrypted string.
            val encryptedString = encryptionManager.encryptString(truncateText(statusMessage.message))
            builder
                .setEncrypted(true)
                .setText(encryptedString)
        } else {
            val text = truncateText(statusMessage.message)
            builder.setText(text)
        }
        // The JSON form is attached unencrypted in both branches.
        builder.setTextStm(jsonStm)
        connectionManager.send(app.connection2.MessageType.TAMessage, builder)
    }

    /**
     * sent message : function for sending a message to a particular individual
     */

    override fun sendMessage(
        statusMessage: StatusMessageEntity,
        userId: Int,
        acknowledge: Boolean,
        jsonStm: String
    ) {

        AppLogger.verbose { "sendUserMessage stm" }
        val builder = TAMessage.newBuilder()
            .setUserId(userId)
            .setRequest(true)

        if (featureManager.hasFeature(E2eFeature::class.java) &&
            encryptionManager.isFullyEnabled() &&
            encryptionManager.getEncWord().isNotEmpty()
        ) {
            val encryptedString = encryptionManager.encryptString(truncateText(statusMessage.message))
            builder
                .setEncrypted(true)
                .setText(encryptedString)
        } else {
            val text = truncateText(statusMessage.message)
            builder.setText(text)
        }
        // Acknowledge is written only when true; false leaves the field at its protobuf default.
        if (acknowledge) {
            builder.setAcknowledge(acknowledge)
        }

        builder.setTextStm(jsonStm)
        connectionManager.send(app.connection2.MessageType.TAMessage, builder)
    }

    /**
     * Cuts the text down to at most 899000 characters.
     */
    fun truncateText(text: String): String {
        // For example, a 900000-character text becomes its first 899000 characters, while a text
        // of exactly 899000 characters or an empty one is returned unchanged.
        return if (text.length > 899000) text.substring(0, 899000) else text
    }

    /**
     * removeMessage is used to delete any message
     */
    override fun removeMessages(ids: List<Int>) {
        // Each id gets its own TAMessageRemove request and its own result handler, so ids succeed
        // or fail independently; an empty list sends nothing.
        for (id in ids) {
            val builder = TAMessageRemove.newBuilder()
                .setMsgId(id)
            connectionManager.sendForResult(app.connection2.MessageType.TAMessageRemove, builder, object : ResultHandler {
                override fun onSuccess() {
                    // The id is pushed only after the server reports success for that particular
                    // request.
                    removedIdsSubject.onNext(id)
                }

                override fun onError(e: Exception) {
                    AppLogger.debug { "deleteMessages.onError exception=$e" }
                    throw e
                }
            })
        }
    }

    /**
     * Offers a file transfer to a channel or a user.
     */
    override fun forwardMessage(
        recipientId: Int,
        fileName: String,
        fileMimeType: String,
        filePath: String,
        recipientType: RecipientType
    ) {
        AppLogger.verbose { "uploadFile" }
        // The offer carries the name, MIME type and destination path, with the size fixed at 0.
        val fileBuilder = NorvivexProto.FileTransfer.newBuilder()
            .setFileName(fileName)
            .setMime(fileMimeType)
            .setDstPath(filePath)
            .setSize(0)
            .setAction(NorvivexProto.FileTransfer.Action.Offer)

        val builder = TAMessage.newBuilder()
            .setEventType(TAMessage.Type.FileTransfer)
        // Only Channel or User sets a recipient id; any other RecipientType sends the offer with
        // neither id set.
        if (recipientType == RecipientType.Channel) {
            builder.setChannelId(recipientId)
        }
        if (recipientType == RecipientType.User) {
            builder.setUserId(recipientId)
        }
        builder.setRequest(true)
            .setFile(fileBuilder)
        connectionManager.send(app.connection2.MessageType.TAMessage, builder)
    }

    override fun loadUserMessages(
    channelId: Int, count: Int
): Observable<List<ChatMessage>> {
    AppLogger.verbose { "requestChannelMessages" }
    // The builder is made once, but listsAfterSending sends it again for every subscriber, because
    // mergeWith starts the send Completable anew on each subscription.
    val builder = TAMessageReq.newBuilder()
        .setCount(count)
        .setChannelId(channelId)

    // The request is sent once messageListSubject is listened to, and the first list that reaches
    // it is used, whichever request it answers. Messages for other channels are filtered out of it,
    // so the result can be empty.
    return listsAfterSending(builder)
        .flatMap {
            AppLogger.verbose(ChannelMessagesLog(it, channelId))
            // Each list is split up, filtered by ChannelMessageFilter for this channel and
            // gathered again, so one incoming list yields exactly one list, which may be empty.
            Observable.fromIterable(it)
                .filter(ChannelMessageFilter(channelId))
                .toList()
                .toObservable()
        }
        .firstOrError()
        .toObservable()

}


  override fun loadMessages(
    userId: Int, count: Int
): Observable<List<ChatMessage>> {
    AppLogger.verbose { "requestUserMessages" }
    val builder = TAMessageReq.newBuilder()
        .setCount(count)
        .setUserId(userId)

    // Works like loadUserMessages but filters on the user id with UserMessageFilter; firstOrError
    // makes the result emit one list and then end, or fail if the stream ends before any list
    // arrives.
    return listsAfterSending(builder).flatMap { list ->
                AppLogger.verbose(UserMessagesLog(list, userId))
                Observable.fromIterable(list)
                    .filter(UserMessageFilter(userId))
                    .toList()
                    .toObservable()
        }
        .firstOrError()
        .toObservable()
}



    /** The lists published to messageListSubject, with the request sent once they are listened to. */
    private fun listsAfterSending(builder: TAMessageReq.Builder): Observable<List<ChatMessage>> =
        messageListSubject.mergeWith(Completable.fromAction { connectionManager.send(app.connection2.MessageType.TAMessageReq, builder) })

    override fun loadRecentMessages(): Observable<List<ChatMessage>> {
        AppLogger.verbose { "requestMessagesForAllChats" }
        // Unlike the two other loads, this request names no user or channel and selects by type
        // only.
        val builder = TAMessageReq.newBuilder()
            .setType(TAMessageReq.Type.AllChats)
            .setCount(0)

        // No filtering here: the request is sent once messageListSubject is listened to, and the
        // first list published is returned as it stands.
        return listsAfterSending(builder)
            .doOnNext {
                AppLogger.verbose(AllChatsMessagesLog(it))
            }
            .firstOrError()
            .toObservable()


    }



    /**
     * Builds the same user-addressed TAMessage as sendMessage, but from plain text and without a
     * JSON status part; isRead sets the acknowledge flag only when it is true.
     */
    override fun markRead(text: String, userId: Int, isRead: Boolean) {
        AppLogger.verbose { "sendUserMessage" }
        val builder = TAMessage.newBuilder()
            .setUserId(userId)
            .setRequest(true)
        if (featureManager.hasFeature(E2eFeature::class.java) &&
            encryptionManager.isFullyEnabled() &&
            encryptionManager.getEncWord().isNotEmpty()
        ) {
            val encryptedString = encryptionManager.encryptString(truncateText(text))
            builder
                .setEncrypted(true)
                .setText(encryptedString)
        } else {
            val text = truncateText(text)
            builder.setText(text)
        }
        if (isRead) {
            builder.setAcknowledge(isRead)
        }
        connectionManager.send(app.connection2.MessageType.TAMessage, builder)
    }

   /**
    *   sendChannel message is for sending a message to a particular channel
    */

    override fun updateStatus(text: String, channelId: Int) {
        // Same channel send as editMessage, without the JSON status part.
        AppLogger.verbose { "sendChannelMessage" }
        val builder = TAMessage.newBuilder()
            .setChannelId(channelId)
        if (featureManager.hasFeature(E2eFeature::class.java) &&
            encryptionManager.isFullyEnabled() &&
            encryptionManager.getEncWord().isNotEmpty()
        ) {
            val encryptedString = encryptionManager.encryptString(truncateText(text))
            builder
                .setEncrypted(true)
                .setText(encryptedString)
        } else {
            val text = truncateText(text)
            builder.setText(text)
        }
        connectionManager.send(app.connection2.MessageType.TAMessage, builder)
    }

    override fun clearChat(userId: Int) {
        AppLogger.verbose { "changePersonalMessageStateToRead" }
        // The three wrappers differ only in the state number they pass: 3 here, 2 in deleteChat
        // and 4 in deleteMessage.
        sendState(userId, 3)
    }

    override fun deleteChat(userId: Int) {
        AppLogger.verbose { "changePersonalMessageStateToSeen" }
        sendState(userId, 2)
    }

    override fun deleteMessage(userId: Int) {
        AppLogger.verbose { "changePersonalMessageStateToSeen" }

        sendState(userId, 4)
    }

    fun sendState(userId: Int, state: Int) {
        AppLogger.verbose { "changePersonalMessageState state=$state" }
        // The id argument is written into msgId. TAMessage.State.valueOf maps the number to an
        // enum constant; a number with no matching constant makes valueOf return null, and the
        // builder setter then throws.
        val builder = TAMessage.newBuilder()
            .setMsgId(userId)
            .setRequest(true)
            .setState(TAMessage.State.valueOf(state))
        connectionManager.send(app.connection2.MessageType.TAMessage, builder)
    }

    inner class MessageReceiver : MessageSink {
        /**
         * Only these three types may reach onMessage, because its else branch casts anything else
         * to TAMessageList.
         */
        override fun getExpectedTypes(): Set<app.connection2.MessageType> {
            return HashSet(listOf(app.connection2.MessageType.TAMessage, app.connection2.MessageType.TAMessageList, app.connection2.MessageType.TAMessageRemove))
        }

        override fun onMessage(type: app.connection2.MessageType, message: MessageLite) {
            var chatMessage: ChatMessage
            when (type) {
                app.connection2.MessageType.TAMessage -> {
                    AppLogger.verbose { "handleMessage single" }
                    val tamessage = message as TAMessage
                    // A single message is dropped without any emission if any of the three checks
                    // rejects it.
                    if (isDeletedChannelMessage(tamessage)
                        || isHiddenChannelMessage(tamessage)
                        || isNotTextAudioMessage(tamessage)
                    ) {
                        return
                    }

                    chatMessage = toChatMessage(tamessage)
                    AppLogger.warning { "handleMessage single $chatMessage" }
                    messagesSubject.onNext(chatMessage)
                }

                app.connection2.MessageType.TAMessageRemove -> {
                    AppLogger.verbose { "handleMessage removed" }
                    val remove = message as TAMessageRemove
                    AppLogger.warning { "handleMessage removed $remove" }
                    removedIdsSubject.onNext(remove.msgId)
                }

                else -> {
                    val list1 = message as TAMessageList
                    AppLogger.verbose { "handleMessage list[${list1.messageCount}]" }
                    val m = message as GeneratedMessageV3
                    val messages: MutableList<TAMessage> = ArrayList()
                    // Walks the list from last to first, so the emitted list is in reverse wire
                    // order: for wire order a, b, c with b filtered out, the result is c, a.
                    var i = list1.messageCount - 1
                    while (i >= 0) {
                        val tamessage1 = list1.getMessage(i)
                        if (!isDeletedChannelMessage(tamessage1)
                            && !isHiddenChannelMessage(tamessage1)
                            && !isNotTextAudioMessage(tamessage1)
                        ) {
                            messages.add(tamessage1)
                        }
                        i--
                    }
                    // An empty or fully filtered list is never emitted, so a pending load keeps
                    // waiting for a later list.
                    if (messages.isEmpty()) {
                        AppLogger.error { "skip empty list" }
                        return
                    }
                    val messagesList: MutableList<ChatMessage> = ArrayList(messages.size)
                    for (protocolMessage in messages) {
                        messagesList.add(toChatMessage(protocolMessage))
                    }
                    for (chatMessage2 in messagesList) {
                        AppLogger.warning { "handleMessage list[$chatMessage2]" }
                    }
                    messageListSubject.onNext(messagesList)
                }
            }
        }

        fun toChatMessage(message: TAMessage): ChatMessage {
            AppLogger.warning {
                "DBG handleTAMessage ${message.msgId} sent=${message.sent} state=${message.state} "
            }
            // The author comes from a contact lookup by sender id, and it is passed to
            // fromNorvivexMessage together with the selected user's id.
            val author = userManager.getContact(message.senderId)
            return ChatMessage.fromNorvivexMessage(message, userManager.getSelected().id, author)
        }

        fun isDeletedChannelMessage(message: TAMessage): Boolean {
            // A message counts as deleted when it has a real channel id (not -1) that
            // channelManager no longer resolves. For example, channelId 7 with getItemAt(7)
            // returning null is dropped, while a message with no channel id always passes.
            val deleted = (
                message.hasChannelId()
                    && message.channelId != -1
                    && channelManager.getItemAt(message.channelId) == null
                )
            if (deleted) {
                AppLogger.warning { "isDeletedChannelMessage ${message.channelId}:${message.msgId}" }
            }
            return deleted
        }

        fun isHiddenChannelMessage(message: TAMessage): Boolean {
            // Uses the same channel-id guard as isDeletedChannelMessage; a channel that getItemAt
            // cannot find gives false here, which leaves that case to the deleted check.
            val hidden = (
                message.hasChannelId()
                    && message.channelId != -1
                    && channelManager.getItemAt(message.channelId).let { it?.isAccessibleTo(userManager.getSelected()) ?: false }
                )
            if (hidden) {
                AppLogger.warning { "isHiddenChannelMessage ${message.channelId}:${message.msgId}" }
            }
            return hidden
        }

        fun isNotTextAudioMessage(message: TAMessage): Boolean {
            // Three rejections apply: empty text unless the message is a file transfer, any event
            // type other than group, individual or file transfer, and a type field of -2. For
            // example, a FileTransfer with empty text passes, while a GroupMessage with empty text
            // is rejected.
            val notTextAudio = (
                (message.text.isEmpty() && message.eventType != TAMessage.Type.FileTransfer)
                    || (
                    message.eventType != TAMessage.Type.GroupMessage
                        && message.eventType != TAMessage.Type.IndividualMessage
                        && message.eventType != TAMessage.Type.FileTransfer
                    )
                    || message.type == -2
                )
            if (notTextAudio) {
                AppLogger.warning {
                    "isNotTextAudioMessage ${message.msgId} sent=${message.sent} state=${message.state}"
                }
            }
            return notTextAudio
        }
    }
}
