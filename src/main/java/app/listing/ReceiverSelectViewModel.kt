package app.listing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat4.ConfigUpdateUseCase
import app.items.MessageItem
import app.items.ReceiverItem
import app.log.AppLogger
import app.recipients.ChatController
import app.ui.base.BaseViewModel

class ReceiverSelectViewModel(
    private val receivers: List<ReceiverItem>,
    private val messageDataRepository: ChatController,
    currentUserConfigUpdate: ConfigUpdateUseCase,
) : BaseViewModel() {

    private val items: MutableList<MessageItem> = mutableListOf()

    private val mutableItemsLiveData: MutableLiveData<List<MessageItem>> = MutableLiveData()

    val itemsLiveData: LiveData<List<MessageItem>> = mutableItemsLiveData

    val allowMessage = MutableLiveData<Boolean>()

    init {
        AppLogger.verbose(InitLogMessage)

        // Each allow_msg emission overwrites allowMessage; failures go to SubscribeErrorHandler
        // instead of being thrown.
        val disposable = currentUserConfigUpdate
            .observe(ConfigUpdateUseCase.ConfigKey("allow_msg"))
            .subscribe({ configItem ->
                allowMessage.value = configItem
            }, SubscribeErrorHandler::invoke)
        // Kept in disposables instead of being dropped, tying the subscription to that container.
        disposables.c(disposable)
    }

    override fun onCleared() {
        AppLogger.info(ClearedLogMessage)
        // Logging comes first, so the message is written before the base class cleanup.
        super.onCleared()
    }
}
