/*
 * Starts an outgoing call. It shows either a ringing-out view or a name view, sends a call
 * request, and then arms a thirty second timeout on the outgoing state.
 */
package app.call7

import app.connection2.MessageType
import app.log.DebugLog as Logger
import app.log.verbose
import app.model.User2
import callfeature.CallFeature
import app.calldialog2.OutgoingCallNameHandler
import app.calldialog2.StartRingingOut
import com.norvivex.flex.NorvivexProto
import java.util.concurrent.TimeUnit

class CallUserAction(
    private val calledUser: User2,
    private val directThrough: Boolean,
    private val callback: CallController.OutgoingCallState,
) : (CallFeature) -> Unit
{
    public override fun invoke(callFeature: CallFeature) {
        val presenter = callFeature.callStateHolder
        Logger.log("a", "showCallOut")

        // Restricted devices get the plain ringing-out view, built from the user's name and an
        // offline flag; other devices get the name handler.
        if (presenter.featureProvider.value.isRestrictedDevice) {
            presenter.featureHolder.accept(StartRingingOut(calledUser.name, !calledUser.isOnline))
        } else {
            presenter.featureHolder.accept(OutgoingCallNameHandler(presenter, calledUser))
        }

        val callManager = callFeature.callOptions
        verbose(LogSendCallDetails(directThrough, calledUser))

        val builder = NorvivexProto.CallReq.newBuilder()

        builder.directThrough = directThrough
        // An online user is addressed by index; an offline user by user id, with the called
        // session set to zero.
        if (calledUser.isOnline) {
            builder.calledSession = calledUser.index
        } else {
            builder.calledSession = 0
            builder.userId = calledUser.userId
        }
        callManager.sender.send(MessageType.CallReq, builder)

        // The timeout is armed only after the request has been sent, and it names CalledUserEvent
        // and a TimeoutRejectLambda over this call feature.
        callback.timeout(
            30, TimeUnit.SECONDS, CalledUserEvent::class,
            null, TimeoutRejectLambda(callFeature)
        )
    }
}
