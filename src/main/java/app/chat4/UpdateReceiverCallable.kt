/*
 * Attaches a stored status message and its JSON to the message repository, by receiver id or else
 * by status code.
 */
package app.chat4

import java.util.concurrent.Callable
import org.json.me.JSONException

class UpdateReceiverCallable(private val params: StatusMessageSendUseCase.StatusSendParams, private val owner: StatusMessageSendUseCase) : Callable<Unit>{
    @Throws(JSONException::class)
    override fun call() {
        with(params){
            if(receiverId==-1 && statusCode==-1) throw IllegalArgumentException("receiver id is not defined")
            // Both lookups must find the message id, or the !! throws; receiverId takes precedence
            // over statusCode.
            val message = owner.statusMessageRepository.get(messageId)!!
            val errMsg = owner.statusMessageRepository.getJson(messageId)!!
            if(receiverId!=-1) owner.messageRepository.addAttachment(message, receiverId, errMsg)
            else if (statusCode!=-1) owner.messageRepository.addRecipient(message, statusCode, notify, errMsg)
        }
    }
}
