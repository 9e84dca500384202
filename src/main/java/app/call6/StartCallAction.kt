/*
 * Starts an outgoing call from a CallInitiatedEvent: it resets and refills the interactor's
 * channel fields, user states and active users, then has the handler's repository create the
 * channel. A 3-second timer then runs ResetActiveStateAction if IsChannelUnsetPredicate passes.
 */
package app.call6

import app.callstate.CallInitiatedEvent
import app.callstate.CallState
import java.util.concurrent.TimeUnit
import io.reactivex.Observable

@Suppress("EXPERIMENTAL_FEATURE_WARNING")
internal class StartCallAction(
    private val owner: CallInteractor,
    private val handlerProvider: CallEventSink
) : (CallInitiatedEvent) -> Unit {
    override fun invoke(it: CallInitiatedEvent) {
        owner.channelId = -1
        // The name is channelNamePrefix plus the epoch milliseconds, and CallStateReset later
        // checks the name for this prefix.
        owner.channelName = owner.channelNamePrefix + System.currentTimeMillis()
        owner.previousChannelId = owner.currentUser.channel?.channelId ?: -1
        owner.log { "Outgoing Call Start." }
        val userIds = arrayListOf(owner.currentUser.id)
        owner.userStates.clear()
        // For example, users A on channel 5 and B with no channel give states A→5 and B→-1, and
        // ids [current, A, B].
        for (user in it.users) {
            owner.userStates.add(
                CallState(
                    user = user,
                    channelId = user.channel?.channelId ?: -1
                )
            )
            userIds.add(user.id)
        }
        it.initiator?.also {
            owner.activeUsers.add(owner.callManager.getLocalUser())
            owner.activeUsers.add(it)
        }
        handlerProvider.handler.run {
            val channelName = owner.channelName
            val currentUserId = owner.currentUser.id
            // Here it is still the event, because run binds the handler as this.
            val outgoing = it.outgoing
            val isGroupCall = owner.isGroupCall
            log(MakeChannelLog)
            channelRepository.createChannel(
                channelName,
                currentUserId,
                userIds,
                outgoing,
                isGroupCall
            )
        }
        // Delayed check once the channel has been requested
        val disposable = Observable.timer(3000L, TimeUnit.MILLISECONDS)
            .filter(IsChannelUnsetPredicate(owner))
            .subscribe(ResetActiveStateAction(owner))
        owner.setDisposer(disposable)
        owner.log { "Outgoing Call Send End." }
    }
}
