/*
 * Exposes the call listener's user states as a use case stream by relaying them, errors included,
 * into one held messages stream.
 */
package app.call8

import app.call6.CallBaseController
import app.model.User2
import app.ui.base.SchedulerProvider
import lq.b_2
import io.reactivex.Observable
import usecase.ObservableUseCase

class CallMessagesUseCase(schedulerProvider: SchedulerProvider,
                          private val call: CallBaseController) : ObservableUseCase<User2, ObservableUseCase.Params>(schedulerProvider) {
    private val messages: b_2<User2> = b_2()
    private var forwarding = false
    public override fun buildUseCaseObservable(params: ObservableUseCase.Params): Observable<User2> {
        // Only the first build subscribes upstream; later builds reuse messages rather than adding
        // subscriptions.
        if (!forwarding) {
            forwarding = true
            call.listener.observeUserStates().doOnNext { messages.onNext(it) }.doOnError { messages.onError(it) }.subscribe()
        }
        return messages
    }
}
