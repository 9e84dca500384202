/*
 * Keeps per-user and per-channel mute state in the repository and reports each change to the state
 * listener. start subscribes to the repository's muted and listening lists and registers user and
 * channel callbacks, and stop undoes both. When the mute feature is off for the current user, stop
 * also reports stored entries back as NONE. State changes arrive three ways: the public mute
 * calls, UserState messages about the local user, and callbacks that re-apply a stored MUTED
 * state.
 */
package app.mute.control

import app.contacts.currentUser
import app.channel.ChannelEventListener
import logging.log
import logging.logW
import app.model.Channel2
import app.model.User2
import model.isMuteFeatureEnabled
import app.mute.state.MuteRepository
import app.mute.state.MuteState
import app.mute.state.MuteStateListener
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto.UserState
import kotlin.Pair
import app.connection2.MessageSink
import app.connection2.MessageType
import protocol.addListener
import protocol.removeListener
import io.reactivex.disposables.Disposable
import app.contacts.ContactStore
import users.UserListener

/**
 * Управление состоянием заглушения пользоваталей и каналов
 */
internal class MuteManager(
    private val userManager: ContactStore,
    private val repository: MuteRepository,
    private val controller: MuteStateListener,
) : MuteController, MessageSink {
    /**
     * Null until start subscribes; stop disposes it but leaves the reference set.
     */
    private var channelDisposable: Disposable? = null
    private var usersDisposable: Disposable? = null
    /**
     * Held as a single instance so removeListener in stop receives the same object that
     * addListener got in start.
     */
    private val userUpdateListener by lazy { UserUpdateListener() }
    private val mutedChannelListener by lazy { MutedChannelListener() }

    /**
     * Both repository sources are Single, so each subscription delivers one list. Entries are
     * filtered down to MUTED before they reach the listener, and failures go to the two
     * error-logger objects.
     */
    override fun start() {
        log { "start" }
        channelDisposable = repository
            .observeMuted()
            .map(MutedUsersFilter)
            .subscribe(
                { controller.applyNone(it) },
                SubscribeErrorLogger
            )
        usersDisposable = repository
            .observeListening()
            .map(MutedChannelsFilter)
            .subscribe(
                { controller.applyListening(it) },
                ListenErrorLogger
            )
        addListener(userUpdateListener)
        addListener(mutedChannelListener)
    }

    override fun stop() {
        log { "stop" }
        channelDisposable?.dispose()
        usersDisposable?.dispose()
        removeListener(mutedChannelListener)
        removeListener(userUpdateListener)
        // Only when the feature is off, every stored MUTED user and LISTENING entry is reported as
        // NONE; for example (5, MUTED) becomes (5, NONE), and any other entries are dropped.
        if (!isMuteFeatureEnabled(userManager.currentUser())) {
            log { "clearMuteWhenFeatureDisabled" }
            val lastMuted = repository
                .getMuted()
                .filter { it.second == MuteState.MUTED }
                .map { it.first to MuteState.NONE }
            val lastAudio = repository
                .getListening()
                .filter { it.second == MuteState.LISTENING }
                .map { it.first to MuteState.NONE }
            controller.applyNone(lastMuted)
            controller.applyMutedChannels(lastAudio)
        }
    }

    /**
     * True only for MUTED; NONE and LISTENING both count as not muted.
     */
    override fun isMuted(userId: Int): Boolean {
        return repository.getUserState(userId) == MuteState.MUTED
    }

    override fun getExpectedTypes() = setOf(MessageType.UserState)

    override fun onMessage(type: MessageType, msg: MessageLite) {
        when (msg) {
            is UserState -> {
                // Only UserState about the local user is applied; an unknown contact or another
                // user's state ends here.
                val userId = userManager.getContact(msg.userId) ?: return
                if (!userId.isSelf) return
                // Negative ids encode an unmute of id (-value - 1)
                val newMutedUsers: List<Pair<Int, MuteState>>? = msg.muteUsersList
                    .asSequence()
                    .map { it.toLong() }
                    .mapNotNull {
                        // For example -1 unmutes id 0, -5 unmutes id 4, and 7 mutes id 7.
                        if (it < 0) {
                            (-it - 1).toInt() to MuteState.NONE
                        } else {
                            it.toInt() to MuteState.MUTED
                        }
                    }
                    .toList()
                    .takeIf { it.isNotEmpty() }
                // Channel ids use the same negative encoding, so -3 means unmute channel 2. An
                // unmute is dropped when that id is also in listeningChannelsList, and
                // non-negative ids mark MUTED.
                val newMutedChannels: List<Pair<Int, MuteState>>? = msg.muteChannelsList
                    .asSequence()
                    .map { it.toLong() }
                    .mapNotNull {
                        if (it < 0) {
                            val id = (-it - 1).toInt()
                            if (!msg.listeningChannelsList.contains(id.toLong())) {
                                id to MuteState.NONE
                            } else {
                                null
                            }
                        } else {
                            it.toInt() to MuteState.MUTED
                        }
                    }
                    .toList()
                    .takeIf { it.isNotEmpty() }
                // Empty lists became null through takeIf, so a message with nothing to apply
                // returns before logging.
                if (newMutedUsers == null && newMutedChannels == null)
                    return
                logW { "muteStateUpdate: users=$newMutedUsers, channels=$newMutedChannels" }
                // The repository is written entry by entry first, then the listener gets the whole
                // list, which can mix MUTED and NONE entries.
                if (newMutedUsers != null) {
                    for ((userId, state) in newMutedUsers) {
                        repository.setState(userId, state)
                    }
                    controller.applyMuted(newMutedUsers)
                }
                // Channels are written with updateState, and then the whole list, MUTED and NONE
                // alike, goes to applyUnmuted.
                if (newMutedChannels != null) {
                    for ((channelId, state) in newMutedChannels) {
                        repository.updateState(channelId, state)
                    }
                    controller.applyUnmuted(newMutedChannels)
                }
            }
            else -> return
        }
    }

    /**
     * The listener is told before the repository is written; the same order holds in the other
     * three mute calls.
     */
    override fun muteUser(userId: Int) {
        log { "muteUser: userId=$userId" }
        val pair = listOf(userId to MuteState.MUTED)
        controller.applyNone(pair)
        repository.setState(userId, MuteState.MUTED)
    }

    override fun unmuteUser(userId: Int) {
        log { "unMuteUser: userId=$userId" }
        val pair = listOf(userId to MuteState.NONE)
        controller.applyNone(pair)
        repository.setState(userId, MuteState.NONE)
    }

    /**
     * Channel state is pushed through applyMutedChannels and stored with updateState, the same
     * pair the channel paths use throughout.
     */
    override fun muteChannel(channelId: Int) {
        log { "muteChannel: channelId=$channelId" }
        val pair = listOf(channelId to MuteState.MUTED)
        controller.applyMutedChannels(pair)
        repository.updateState(channelId, MuteState.MUTED)
    }

    override fun unmuteChannel(channelId: Int) {
        log { "unMuteChannel: channelId=$channelId" }
        val pair = listOf(channelId to MuteState.NONE)
        controller.applyMutedChannels(pair)
        repository.updateState(channelId, MuteState.NONE)
    }

    /**
     * Reacts only to removal and update; add, clear and list refresh are ignored.
     */
    private inner class MutedChannelListener : ChannelEventListener {
        override fun onChannelAdded(channel: Channel2) = Unit

        override fun onChannelsCleared() = Unit

        /**
         * A removed channel's stored state is reset to NONE without telling the listener.
         */
        override fun onChannelRemoved(channel: Channel2) {
            repository.updateState(channel.channelId, MuteState.NONE)
        }

        /**
         * A channel whose stored state is MUTED has it re-applied through muteChannel and is then
         * also reported through applyUnmuted; any other state is left alone.
         */
        override fun onChannelUpdated(channel: Channel2) {
            val state = repository.getState(channel.channelId)
            if (state == MuteState.MUTED) {
                val channelId = channel.channelId
                logW { "onMutedChannelAdded: channelId=$channelId" }
                muteChannel(channelId)
                val pair = channelId to MuteState.MUTED
                controller.applyUnmuted(listOf(pair))
            }
        }

        override fun onListUpdated() = Unit
    }

    private inner class UserUpdateListener : UserListener {
        /**
         * A newly added user stored as MUTED is re-muted via muteUser and then reported through
         * applyMuted, mirroring the channel case.
         */
        override fun onUserAdd(user: User2) {
            val state = repository.getUserState(user.userId)
            if (state == MuteState.MUTED) {
                val userId = user.userId
                logW { "onMutedUserAdded: userId=$userId" }
                muteUser(userId)
                val pair = userId to MuteState.MUTED
                controller.applyMuted(listOf(pair))
            }
        }

        override fun onUserUpdate(user: User2) = Unit

        override fun onUserRemove(user: User2) = Unit

        override fun onListUpdated() = Unit

        override fun onCurrentUserUpdate() = Unit
    }
}
