/*
 * Holds the send screen's state: the fixed receivers, the messages sent so far and whether
 * messaging is allowed. On creation it subscribes to the allow_msg config value, pushes each
 * update into allowMessage and routes errors to SubscribeErrorHandler. sendMessage sends the text
 * to every receiver, then publishes a copy of the sent list.
 */
package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat4.ConfigUpdateUseCase
import app.items.MessageItem
import app.items.ReceiverItem
import app.log.AppLogger
import models.ReceiverType
import app.recipients.ChatController
import app.ui.base.BaseViewModel

class ReceiverSelectViewModel(
    private val receivers: List<ReceiverItem>,
    private val messageDataRepository: ChatController,
    currentUserConfigUpdate: ConfigUpdateUseCase,
) : BaseViewModel() {

    /**
     * Grows with each sendMessage call. Only copies are published, so observers never see later
     * additions to this list.
     */
    private val items: MutableList<MessageItem> = mutableListOf()

    private val mutableItemsLiveData: MutableLiveData<List<MessageItem>> = MutableLiveData()

    val itemsLiveData: LiveData<List<MessageItem>> = mutableItemsLiveData

    val allowMessage = MutableLiveData<Boolean>()

    init {
        AppLogger.verbose(InitLogMessage)

        val disposable = currentUserConfigUpdate
            .observe(ConfigUpdateUseCase.ConfigKey("allow_msg"))
            .subscribe({ configItem ->
                allowMessage.value = configItem
            }, SubscribeErrorHandler::invoke)
        // Adds the subscription to the base class's disposables container.
        disposables.c(disposable)
    }

    /** Sends the text to each receiver (a user or a channel) and adds it to the sent list shown. */
    fun sendMessage(message: String) {
        for (receiver in receivers) {
            // Users and channels go to different ChatController calls; the user call gets false as
            // its third argument.
            when (receiver.type) {
                ReceiverType.SELECT_USER -> messageDataRepository.saveReceiver(message, receiver.id, false)
                ReceiverType.SELECT_CHANNEL -> messageDataRepository.updateDraft(message, receiver.id)
            }
        }
        items.add(MessageItem(message))
        // Each publish is a new list instance; setValue must be called on the main thread.
        mutableItemsLiveData.value = items.toList()
    }

    override fun onCleared() {
        AppLogger.info(ClearedLogMessage)
        super.onCleared()
    }
}
