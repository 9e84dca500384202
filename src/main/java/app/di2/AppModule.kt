/*
 * Declares the Koin entries for chat: stores and repositories, message and file use cases, and the
 * view models that consume them. Entries marked single are built once per container on first
 * request and then shared, so ChatStore, the message API, the local chat store and
 * MessageItemFactory carry state across every consumer. Factory entries give each request a fresh
 * object, and viewModel entries tie one instance to the requesting ViewModelStore. Each get() is
 * resolved by the type of the constructor parameter it fills, so every such type needs a
 * definition in some loaded module, or resolution fails when that entry is first requested.
 */
package app.di2

import app.chat.MessageApi
import app.chat.MessageManager
import app.chat.messages.MessageRepository
import app.recipients.ChatControllerImpl
import app.storage.FileStorage
import app.chat.messages.ChatRepository
import app.chat.messages.ChatStore
import app.chat.notify.SoundController
import app.chat2.ChatConfig
import app.chat2.ChatCounts
import app.chat2.ChatListRepository
import app.chat2.ChatListStore
import app.chat2.ChatSource
import app.chat2.LocalChatStore
import app.chat2.ServerChatSource
import app.chat4.ArchiveMessagesUseCase
import app.chat4.ChatListUseCase
import app.chat4.ClearMessagesUseCase
import app.chat4.FetchMessageAction
import app.chat4.FileTransferAction
import app.chat4.LoadConversationListUseCase
import app.chat4.LoadFileUseCase
import app.chat4.LoadMessageHistoryUseCase
import app.chat4.LoadMessagesForUserUseCase
import app.chat4.LoadMessagesUseCase
import app.chat4.ListenNewIncomingMessagesUseCase
import app.chat4.MessageAttachmentUseCase
import app.chat4.MessageCountUseCase
import app.chat4.MessageIdsUseCase
import app.chat4.MessagesDeleteAllowedUseCase
import app.chat4.ObserveChannelMessagesUseCase
import app.chat4.ObserveChatMessagesUseCase
import app.chat4.ObserveMessagesByFilterUseCase
import app.chat4.ObserveMessageUpdates
import app.chat4.ObserveNewMessageIdsUseCase
import app.chat4.ObserveStatusMessages
import app.chat4.PrivacyChecker
import app.chat4.RefreshMessagesUseCase
import app.chat4.ReloadFileUseCase
import app.chat4.ResendMessageAction
import app.chat4.ResendPendingAction
import app.chat4.RetractMessageAction
import app.chat4.SaveUserNameAction
import app.chat4.SendMessageUseCase
import app.chat4.StatusMessageSendUseCase
import app.chatlist.ChatListViewModel
import app.ui.ChatCreationViewModel
import va.ChatErrorMapper
import app.recipients.ChatController
import app.recipients.ItemList
import app.storage.ImageFileController
import chat.ChatViewModel
import app.chat6.MessageItemFactory
import app.chat6.MessageListViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.binds
import org.koin.dsl.module

val AppModule = module {
    single { ChatStore(get()) }

    // Binds ItemList to the very ChatStore instance above rather than to a new one, so state
    // changed through either type is seen through the other.
    single<ItemList> { get<ChatStore>() }

    single<MessageApi> { MessageManager(get(), get(), get(), get(), get()) }

    // This is the app.chat.messages ChatRepository imported above; the same-named app.chat2 type
    // is bound to LocalChatStore by its full name just below.
    single<ChatRepository> { MessageRepository(get()) }

    single<ChatController> { ChatControllerImpl(get(), get(), get()) }
    // Both types are written in full because neither is imported; lookups must ask for CallConfig,
    // since ContactCallConfig itself is not registered as a type.
    single<app.users.CallConfig> { app.users.ContactCallConfig(get()) }

    // Group-chat creation (ChatCreationViewModel): the server's chats, kept on the device for the list.
    single { LocalChatStore() } binds arrayOf(app.chat2.ChatRepository::class, ChatCounts::class)
    // The Resources come from the context registered when Koin starts, so that context must be set
    // or this entry throws when it is first built.
    single<ChatSource> { ServerChatSource(get(), get(), androidContext().resources, get(), get()) }
    single<ChatListRepository> { ChatListStore(get(), get(), get()) }

    // The chips of the group-chat creation screen: users and groups of the server link.
    factory<app.chat.chipinput.ChipSelectionSource> { app.contacts3.ContactRepository(get(), get(), get()) }

    single<ImageFileController> { FileStorage(androidContext()) }

    single { ChatConfig(get(), get(), get(), get()) }

    factory { SoundController(get()) }

    factory { PrivacyChecker(get()) }

    factory {
        ObserveChatMessagesUseCase(get(), get(), get(), get())
    }

    factory {
        ChatListUseCase(get(), get())
    }
    factory {
        FetchMessageAction(get(), get())
    }
    factory {
        ResendPendingAction(get(), get())
    }

    factory {
        RetractMessageAction(get(), get())
    }

    factory {
        ResendMessageAction(get(), get())
    }

    factory {
        SendMessageUseCase(get(), get())
    }

    factory {
        StatusMessageSendUseCase(get(), get(), get())
    }

    factory {
        ObserveStatusMessages(get(), get())
    }

    factory {
        LoadFileUseCase(get(), get())
    }

    factory {
        ReloadFileUseCase(get())
    }

    factory {
        MessageAttachmentUseCase(get(), get())
    }

    factory {
        FileTransferAction(get(), get())
    }

    factory {
        SaveUserNameAction(get(), get(), get())
    }

    viewModel {
        ChatListViewModel(get(), get(), get(), get(), get())
    }

    viewModel {
        // ChatErrorMapper is constructed here, not looked up, so each ChatCreationViewModel gets
        // its own and no container entry can replace it.
        ChatCreationViewModel(get(), get(), ChatErrorMapper())
    }

    factory {
        ObserveChannelMessagesUseCase(get(), get(), get(), get())
    }

    factory {
        LoadMessagesForUserUseCase(get(), get(), get())
    }

    factory {
        MessageCountUseCase(get(), get())
    }

    factory {
        MessagesDeleteAllowedUseCase(get(), get())
    }

    factory {
        MessageIdsUseCase(get(), get())
    }

    factory {
        LoadMessagesUseCase(get(), get(), get())
    }

    factory {
        ObserveMessageUpdates(get(), get(), get())
    }

    factory {
        ObserveMessagesByFilterUseCase(get(), get(), get())
    }

    factory {
        ListenNewIncomingMessagesUseCase(get(), get(), get())
    }

    factory {
        ObserveNewMessageIdsUseCase(get(), get())
    }

    factory {
        LoadMessageHistoryUseCase(get(), get(), get())
    }

    factory {
        ClearMessagesUseCase(get(), get(), get())
    }

    factory {
        LoadConversationListUseCase(get(), get(), get())
    }

    factory {
        RefreshMessagesUseCase(get(), get(), get())
    }

    factory {
        ArchiveMessagesUseCase(get(), get(), get())
    }

    // As a single, one MessageItemFactory is shared by MessageListViewModel, ChatViewModel and any
    // other consumer.
    single {
        MessageItemFactory(get())
    }

    viewModel {
        // Nineteen dependencies, each typed by its parameter position; parameters of the same type
        // are filled from the same definition, and a new parameter needs a matching definition in
        // some loaded module.
        MessageListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }

    viewModel {
        ChatViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get())
    }
}
