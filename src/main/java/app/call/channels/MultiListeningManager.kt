/*
 * Keeps channel listening state in step between a MuteRepository and a MuteStateListener for the
 * signed-in user. Incoming UserState messages for the own user are decoded into per-channel
 * states, written to the repository and then passed to the controller. Local start/stop calls send
 * the change to the controller first and then record it. start() subscribes to the repository's
 * listening list and registers a channel event listener; stop() undoes both and, when the feature
 * flag is off, tells the controller to reset listening channels to NONE.
 */
package app.call.channels

import app.log.AppLogger
import app.log.SilentCrashHandler
import app.model.Channel2
import app.mute.state.MuteRepository
import app.mute.state.MuteState
import app.mute.state.MuteStateListener
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import app.contacts.UserManager
import app.connection2.AppProvider
import app.connection2.MessageSink
import app.connection2.MessageType
import up.ConsumerSingleObserver

/**
 * Serves local commands through ChannelListening and server messages through MessageSink; both
 * paths share the repository and controller.
 */
class MultiListeningManager(
    val userManager: UserManager,
    val repository: MuteRepository,
    val controller: MuteStateListener,
) : ChannelListening, MessageSink {

    override fun onMessage(type: MessageType, msg: MessageLite) {
        // Any other message type returns without effect.
        if (msg !is NorvivexProto.UserState) return

        val userId = msg.userId
        val user = userManager.getContact(userId)
        // Unknown senders and other users are ignored, so only the own user's lists change local
        // state.
        if (user == null || !user.isSelf) return

        val muteChannels = msg.muteChannelsList
        val listeningChannels = msg.listeningChannelsList

        // Non-negative entries drop out through mapNotNull. For example, -1 maps to channel 0 and
        // -5 maps to channel 4. A mapped channel becomes LISTENING if it is also in
        // listeningChannels, otherwise NONE.
        val appliedUnmuted = muteChannels.mapNotNull { channelId ->
            // Negative entries encode a channel id as -(id + 1)
            val mapped = channelId.takeIf { it < 0L }?.let {
                (-channelId - 1).toInt()
            }
            mapped?.let {
                // listeningChannels holds Long ids, so the mapped Int is widened for the lookup;
                // e.g. entry -3 maps to channel 2, and if 2 is listed the pair is (2, LISTENING).
                if (listeningChannels.contains(it.toLong()))
                    Pair(it, MuteState.LISTENING)
                else
                    Pair(it, MuteState.NONE)
            }
        }

        // Nothing is logged or applied when no negative entries exist.
        if (appliedUnmuted.isNotEmpty()) {
            AppLogger.warning { "applyUnmuted: channels=$appliedUnmuted" }
            appliedUnmuted.forEach {
                // Each pair is written to the repository before the controller receives the whole
                // list in one call.
                repository.updateState(it.first, it.second)
            }
            controller.applyUnmuted(appliedUnmuted);
        }
    }

    override fun getExpectedTypes(): Set<MessageType> {
        return setOf(MessageType.UserState)
    }

    /**
     * Holds the observer created in start() so stop() can dispose it; null until start() has run.
     */
    var subscription: ConsumerSingleObserver<List<Pair<Int, MuteState>>>? = null
    /**
     * Lazy, so the same instance is registered in start() and unregistered in stop().
     */
    private val channelListener by lazy {
        ChannelEventListener()
    }

    override fun start() {
        AppLogger.verbose { "start" }
        // Only LISTENING pairs reach applyListening; MUTED and NONE entries are dropped from every
        // emission.
        val observable = repository.observeListening()
            .map { channelsListening ->
                channelsListening.filter { (_, state) ->
                    state == MuteState.LISTENING
                }
            }

        val observer = ConsumerSingleObserver<List<Pair<Int, MuteState>>>(
            { controller.applyListening(it) },
            { SilentCrashHandler(it) }
        )

        observable.subscribe(observer)

        subscription = observer

        AppProvider.registerObserver(channelListener)
    }

    override fun stop() {
        AppLogger.verbose { "stop" }
        // When start() never ran, subscription is null and nothing is disposed.
        subscription?.dispose()
        AppProvider.unregisterObserver(channelListener)
        clearMultiListeningWhenFeatureDisabled()
    }

    private fun clearMultiListeningWhenFeatureDisabled() {
        val user = userManager.getSelected()
        // The flag comes from the selected user's config; when it is true, listening states are
        // left untouched.
        val enabled = user.getBooleanConfig("a_mtlstn")
        if (!enabled) {
            AppLogger.verbose { "clearMultiListeningWhenFeatureDisabled" }
            // E.g. [(3, LISTENING), (5, MUTED)] becomes [(3, NONE)]; only the controller is told,
            // the repository is not updated here.
            val listening = repository.getListening()
                .filter { (_, state) -> state == MuteState.LISTENING }
                .map { (channelId, _) -> Pair(channelId, MuteState.NONE) }
            controller.applyMutedChannels(listening)
        }
    }

    override fun stopListening(channelId: Int) {
        AppLogger.verbose { "listenStop: channelId=$channelId" }

        val mutedChannelId = channelId
        val applied = Pair(mutedChannelId, MuteState.NONE)

        // The controller is updated before the repository, the same order used by the other two
        // commands.
        controller.applyMutedChannels(listOf(applied))
        repository.updateState(applied.first, applied.second)
    }

    override fun startListening(channelId: Int) {
        AppLogger.verbose { "listenStart: channelId=$channelId" }

        val applied = Pair(channelId, MuteState.LISTENING)

        controller.applyMutedChannels(listOf(applied))
        repository.updateState(applied.first, applied.second)
    }

    override fun startListeningMuted(channelId: Int) {
        AppLogger.verbose { "listenStartMuted: channelId=$channelId" }

        // MUTED is recorded instead of LISTENING, so the filter in start() leaves this channel out
        // of applyListening.
        val applied = Pair(channelId, MuteState.MUTED)

        controller.applyMutedChannels(listOf(applied))
        repository.updateState(applied.first, applied.second)
    }

    /**
     * Inner class so it can reach the outer repository, controller and startListening.
     */
    inner class ChannelEventListener : app.channel.ChannelEventListener {

        override fun onListUpdated() {
        }

        override fun onChannelAdded(channel: Channel2) {
        }

        override fun onChannelUpdated(channel: Channel2) {
            // For a stored LISTENING channel, startListening resends it to the controller and
            // rewrites the repository, then applyUnmuted is also called for it.
            val state = repository.getState(channel.channelId)
            if (state == MuteState.LISTENING) {
                val channelId = channel.channelId
                AppLogger.warning {
                    "onListeningChannelAdded: channelId=$channelId"
                }
                this@MultiListeningManager.startListening(channelId)
                controller.applyUnmuted(listOf(Pair(channelId, MuteState.LISTENING)))
            }
        }

        override fun onChannelRemoved(channel: Channel2) {
            // Only the repository is reset; the controller is not told.
            repository.updateState(channel.channelId, MuteState.NONE)
        }

        override fun onChannelsCleared() {
        }
    }
}
