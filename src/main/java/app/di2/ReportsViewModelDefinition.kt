/*
 * Creates a MessageListViewModel from two integer call parameters and a long list of chat use
 * cases, actions and helpers resolved from the scope. The two integers come from the caller
 * through the ParametersHolder, while everything else comes from shared scope definitions. The
 * MessageItemFactory resolved here is the one PreferencesStoreDefinition builds from the Android
 * context.
 */
package app.di2

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.chat4.LoadMessagesForUserUseCase
import app.chat4.MessageAttachmentUseCase
import app.chat4.MessageCountUseCase
import app.chat4.MessageIdsUseCase
import app.chat4.MessagesDeleteAllowedUseCase
import app.chat4.ObserveChannelMessagesUseCase
import app.chat4.ObserveMessageUpdates
import app.chat4.ObserveMessagesByFilterUseCase
import app.chat4.ObserveUserStatusUseCase
import app.chat4.FileTransferAction
import app.chat4.ResendMessageAction
import app.chat4.ResendPendingAction
import app.chat4.RetractMessageAction
import app.recipients.ChatController
import app.recipients.ItemList
import app.chat6.MessageListViewModel
import app.chat6.MessageItemFactory
import app.ui.base.SchedulerProvider

/**
 * View-model definition for [MessageListViewModel]; parameters 0 and 1 are integers.
 */
internal object ReportsViewModelDefinition : (Scope, ParametersHolder) -> MessageListViewModel {
    /**
     * Parameters are read by index, so the caller must pass two Ints in positions 0 and 1; fewer
     * values make the lookup fail. Scope lookups must stay in the constructor's argument order.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MessageListViewModel =
        MessageListViewModel(
            params.elementAt<Int>(0, Int::class),
            params.elementAt<Int>(1, Int::class),
            scope.get<SchedulerProvider>(),
            scope.get<ObserveChannelMessagesUseCase>(),
            scope.get<LoadMessagesForUserUseCase>(),
            scope.get<MessageCountUseCase>(),
            scope.get<MessagesDeleteAllowedUseCase>(),
            scope.get<ObserveMessageUpdates>(),
            scope.get<ObserveMessagesByFilterUseCase>(),
            scope.get<ItemList>(),
            scope.get<ChatController>(),
            scope.get<MessageIdsUseCase>(),
            scope.get<ObserveUserStatusUseCase>(),
            scope.get<ResendPendingAction>(),
            scope.get<RetractMessageAction>(),
            scope.get<ResendMessageAction>(),
            scope.get<MessageAttachmentUseCase>(),
            scope.get<FileTransferAction>(),
            scope.get<MessageItemFactory>()
        )
}
