package app.chat4

import app.chat3.ChatListItem
import app.recipients.ItemList
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Emits each chat of the chat list as it changes, so the list screen can show the latest message
 * of that chat.
 */
class ChatListUseCase(
    schedulerProvider: SchedulerProvider,
    private val itemList: ItemList,
) : ObservableUseCase<ChatListItem, ObservableUseCase.NoParams>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<ChatListItem> = itemList.chatUpdate()
}
