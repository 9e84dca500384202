/*
 * Starts a file transfer for a message. A type-3 message whose transfer state is not 2 or 3 is set
 * to state 3 and stored. It then goes through the PendingTransferMapper and FileNameUpdater steps,
 * and any error is turned into FailureHandler's result. All other messages yield an empty stream.
 */
package app.chat4

import app.chat3.TextMessage
import app.pelletia.Function1ActionAdapter
import app.log.AppLogger
import app.mappers.FlatMapAdapter
import app.ptt5.SwitchConsumer
import io.reactivex.Observable

internal class DownloadAttachmentLambda(private val qualifier: MessageAttachmentUseCase) : (TextMessage) -> Observable<*> {
    override fun invoke(msg: TextMessage): Observable<*> {
        AppLogger.verbose(StartFileTransferLogger(msg))

        if (msg.type == 3) {
            // start only when the transfer is not already in state 2 or 3
            if (msg.fileTransferState != 2
                    && msg.fileTransferState != 3) {
                // The state change and replaceMessage run only once the stream is subscribed, not
                // when invoke returns.
                return Observable.just(msg)
                        .doOnNext(SwitchConsumer(
                                {
                                    msg.fileTransferState = 3
                                    qualifier.messageDataRepository.replaceMessage(msg.msgId, msg)
                                },
                                4))
                        .flatMap(FlatMapAdapter(PendingTransferMapper(qualifier, msg), 1))
                        .flatMap(FlatMapAdapter(FileNameUpdater(msg, qualifier), 2))
                        .onErrorReturn(Function1ActionAdapter(FailureHandler(msg, qualifier), 2))
            }
        }
        // This line is reached for messages of other types and for transfers already in state 2 or
        // 3.
        AppLogger.verbose(SkipFileTransferLogger(msg))
        return Observable.empty<Any>()
    }
}
