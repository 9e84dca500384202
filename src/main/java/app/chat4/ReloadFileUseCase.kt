/*
 * Re-runs an attachment upload for a message held in the chat manager's unloaded messages, inside
 * a Completable built from a callable.
 */
package app.chat4

import app.chat.manager.AttachmentUploader
import app.chat7.ChatFeature
import app.feature.FeatureHelper
import app.log.AppLogger
import app.ui.base.SchedulerProvider
import mp.Completable
import usecase.CompletableUseCase
import vp.CompletableFromCallable
import java.util.concurrent.Callable

class ReloadFileUseCase(schedulerProvider: SchedulerProvider) : CompletableUseCase<ReloadFileUseCase.ReloadFileParams>(schedulerProvider) {
    val resultRelay = FeatureHelper(ChatFeature::class.java)

    override fun buildUseCaseCompletable(params: ReloadFileParams):Completable =
            CompletableFromCallable(Callable {
                resultRelay.whenEnabled {
                    it.chatManager!!.run {
                        AppLogger.verbose { "reloadFile umid=${params.messageId}" }
                        val umid = params.messageId
                        // A missing id throws here, so no upload starts; chatManager and the
                        // message's uri must be non-null, or the !! throws.
                        val messageData = unloadedMessages[umid] ?: throw IllegalStateException("message is not found")
                        with(messageData) {
                            // Both branches can run, sending to a user and to a channel; channel
                            // uploads always pass false for forwarded.
                            if (userId != -1) uploadFile(uri!!, userId, AttachmentUploader.RecipientType.User, forwarded, filePath, params.messageId)
                            if (channelId != -1) uploadFile(uri!!, channelId, AttachmentUploader.RecipientType.Channel, false, filePath, params.messageId)
                        }
                    }
                }
                resultRelay
            })

    class ReloadFileParams(val messageId: String)
}
