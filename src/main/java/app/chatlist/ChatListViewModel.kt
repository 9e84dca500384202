/*
 * Exposes the chat list and selected chat as LiveData, fed by reactive streams subscribed once in
 * init. Two user-status streams, a chat-update stream and a debounced deleted-message stream each
 * trigger either a list reload or a selection change. A one-time initial load also runs. Every
 * error goes to CrashSilentHandler, and each subscription is added to disposables.
 */
package app.chatlist

import androidx.lifecycle.MutableLiveData
import app.chat.notify.SoundController
import app.chat3.ChatListItem
import app.chat4.ChatListUseCase
import app.chat4.MessageCountUseCase
import app.chat4.ObserveChatMessagesUseCase
import app.chat4.ObserveUserStatusUseCase
import app.log.AppLogger
import app.log.CrashSilentHandler
import app.ui.base.BaseViewModel
import java.util.concurrent.TimeUnit
import usecase.ObservableUseCase

class ChatListViewModel(
    getAllChatUseCase: ObserveChatMessagesUseCase,
    getMessagesDeleted: MessageCountUseCase,
    listenChatUpdateUseCase: ChatListUseCase,
    currentUserConfigUpdate: ObserveUserStatusUseCase,
    val messageSoundPlayer: SoundController,
) : BaseViewModel() {

  /**
   * Every reload subscription posts here. postValue accepts emissions from any thread, and rapid
   * posts may coalesce so that only the latest list is delivered.
   */
  val chats = MutableLiveData<List<ChatListItem>>()
  val selectedChat = MutableLiveData<ChatListItem>()

  init {
    AppLogger.verbose { "init" }
    currentUserConfigUpdate.execute(
        ObserveUserStatusUseCase.ObserveUserStatusParams("umhc")
    )
        .flatMap { getAllChatUseCase.execute(ObservableUseCase.NoParams()) }
        .subscribe({ x ->
          AppLogger.verbose(CapacityUpdateLog(x))
          chats.postValue(x)
        },
            { CrashSilentHandler(it) })
        .let { disposables.add(it) }

    currentUserConfigUpdate.execute(
        ObserveUserStatusUseCase.ObserveUserStatusParams("umhr")
    )
        .flatMap { getAllChatUseCase.execute(ObservableUseCase.NoParams()) }
        .subscribe({ x ->
          AppLogger.verbose(RetentionUpdateLog(x))
          // The retention path clears the selection before it publishes the reloaded list.
          selectedChat.postValue(null)
          chats.postValue(x)
        },
            { CrashSilentHandler(it) })
        .let { disposables.add(it) }

    // singleElement keeps only the first emitted list, so this is a one-time initial load.
    getAllChatUseCase.execute(ObservableUseCase.NoParams()).singleElement()
        .subscribe({ x ->
          AppLogger.verbose(ChatsLoadLog(x))
          chats.postValue(x)
        },
            { ex -> CrashSilentHandler(ex) })
        .let { disposables.add(it) }

    // Chat updates change only the selection, never the list.
    listenChatUpdateUseCase.execute(ObservableUseCase.NoParams())
        .subscribe({ x ->
          AppLogger.verbose(LogChatUpdateInit)
          selectedChat.postValue(x)
        },
            { ex -> CrashSilentHandler(ex) })
        .let { disposables.add(it) }

    // Debounce collapses bursts: three count changes 100 ms apart cause a single reload 500 ms
    // after the last one.
    getMessagesDeleted.execute(ObservableUseCase.NoParams())
        .debounce(500, TimeUnit.MILLISECONDS)
        .flatMap { getAllChatUseCase.execute(ObservableUseCase.NoParams()) }
        .subscribe({ x ->
          AppLogger.verbose(GetMessagesDeletedInitMessage)
          chats.postValue(x)
        },
            { ex -> CrashSilentHandler(ex) })
        .let { disposables.add(it) }
  }

  override fun onCleared() {
    AppLogger.info { "onCleared dispose" }
    super.onCleared()
  }
}
