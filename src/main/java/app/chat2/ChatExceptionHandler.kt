package app.chat2

import app.log.SilentCrashHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

internal class ChatExceptionHandler(
    private val store: ChatListStore,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        SilentCrashHandler(exception)

        // tryEmit cannot suspend in this callback; with no buffer in failures, the error may be
        // lost.
        store.failures.tryEmit(MessageBuilder(exception))
    }
}
