package app.chat4

import app.recipients.ChatController
import app.ui.base.SchedulerProvider
import io.reactivex.Observable
import usecase.ObservableUseCase

/**
 * Downloads the file of every new file message as it arrives (DownloadAttachmentLambda) and emits
 * each message whose file is down.
 */
class MessageAttachmentUseCase(
    schedulerProvider: SchedulerProvider,
    val messageDataRepository: ChatController,
) : ObservableUseCase<Any?, ObservableUseCase.NoParams>(schedulerProvider) {

    override fun buildUseCaseObservable(params: ObservableUseCase.NoParams): Observable<*> =
        messageDataRepository.observeUsers().flatMap(DownloadAttachmentLambda(this))
}
