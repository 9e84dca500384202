package app.ui

import kotlinx.coroutines.CoroutineScope

/** CreateChatAction's coroutine: creates the chat under [chatName] and hands the outcome to [resultHandler]. */
fun AdapterCallbackThree(
    viewModel: ChatCreationViewModel,
    chatName: String,
    resultHandler: (Result<Unit>) -> Unit,
): suspend CoroutineScope.() -> Unit = { resultHandler(viewModel.createChat(chatName)) }
