/*
 * Keeps the status-message list and the channel list for a status UI. In init it subscribes to the
 * store's stream, sorts each emitted list with StatusEntityComparator, maps it through the
 * DeviceState mapper and posts the result. Errors go to CrashSilentHandler, and the subscription
 * is held in disposables. channelId and selectedEntity are plain mutable state that
 * ShortcutLogLambda reads.
 */
package app.chat.status

import androidx.lifecycle.MutableLiveData
import app.model.Channel2
import app.channel.PlaylistView
import app.events.ListenerAdapter
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.model.StatusMessage
import app.statusmessages.StatusMessageEntity
import app.statusmessage.ShortcutHelper
import app.statusmessage.StatusMessageStore
import app.sync.UserSettingsLookup
import app.ui.base.BaseViewModel
import mappers.CallDataStore
import mappers.DeviceState

class StatusMessageViewModel(
    statusMessageInteractor: StatusMessageStore,
    val statusMessageShortcutInteractor: ShortcutHelper,
    private val statusMessageModelMapper: DeviceState,
    val statusMessageShortcutModelMapper: CallDataStore,
    channelManager: PlaylistView,
    val getCurrentUserUuidUseCase: UserSettingsLookup)
    : BaseViewModel()
{

    private val statusMessagesLiveData = MutableLiveData<List<StatusMessage>>()
    /**
     * Same object as the private field, so anyone holding this reference can also post values.
     */
    val statusMessages: MutableLiveData<List<StatusMessage>> = statusMessagesLiveData

    val hasShortcutLiveData = MutableLiveData<List<Channel2>>()

    /**
     * Stays -1 until a caller sets it.
     */
    var channelId = -1
    var selectedEntity: StatusMessage? = null

    init {
        AppLogger.verbose { "init" }

        disposables.add(
            statusMessageInteractor.observeStatusMessages()
                .subscribe(
                    ListenerAdapter({ it: List<StatusMessageEntity> ->
                        statusMessagesLiveData.postValue(
                            it.sortedWith(StatusEntityComparator()).map(statusMessageModelMapper::map)
                        )
                    }, 15),
                    ListenerAdapter({ e: Throwable -> CrashSilentHandler(e) }, 18)
                )
        )

        // A one-time snapshot posted from init; nothing here posts it again.
        hasShortcutLiveData.postValue(channelManager.visibleItems)
    }

    override fun onCleared() {
        AppLogger.debug { "onCleared" }
        super.onCleared()
    }
}
