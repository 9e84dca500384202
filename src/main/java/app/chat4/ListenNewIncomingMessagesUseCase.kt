/*
 * Builds a stream from the controller's observeUsers. Each item is mapped by SenderNameMapper and
 * kept only when IsNotCurrentUserFilter passes it. Every item that passes is logged together with
 * the repository's hash code.
 */
package app.chat4

import app.adapters.CallbackAdapter
import app.adapters.Function1Adapter
import app.events.TaskCallbackAdapter
import app.log.AppLogger
import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import app.users.CallConfig
import io.reactivex.Observable
import usecase.ObservableUseCase

class ListenNewIncomingMessagesUseCase(schedulerProvider: SchedulerProvider,
                                       val messageRepository: ChatController,
                                       val userDataRepository: CallConfig): ObservableUseCase<Any?, ObservableUseCase.Companion>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.Companion): Observable<*> {
        // Mapping happens before filtering, so IsNotCurrentUserFilter sees the mapped value, not
        // the raw item.
        return messageRepository.observeUsers()
                .map<Any>(TaskCallbackAdapter(SenderNameMapper(this), 2))
                .filter(CallbackAdapter(IsNotCurrentUserFilter(this), 7))
                .doOnNext(Function1Adapter(
                        { message -> AppLogger.verbose { "DBG ListenNewIncomingMessagesUseCase rh=${messageRepository.hashCode()}" } },
                        3))
    }
}
