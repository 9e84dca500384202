/*
 * Applies mute and listening changes for users and channels. In local mode it updates the contact
 * and channel stores directly; otherwise it sends a UserState message over the connection. Local
 * handling changes contact muted flags or channel selection and flags, then calls removeGroup or
 * remove for each touched id. Remote handling encodes the whole request in one UserState builder,
 * writing cleared ids as negative numbers, and sends it once per call. applyNone and
 * applyListening route into applyMuted and applyMutedChannels.
 */
package listening

import app.channel.PlaylistView
import app.contacts.ContactStore
import app.log.AppLogger
import app.model.Channel2
import app.mute.state.MuteState
import app.mute.state.MuteStateListener
import com.norvivex.flex.NorvivexProto
import connection2.ConnectionManager
import app.connection2.MessageType

class ListeningStateUpdater(
    private val channelManager: PlaylistView,
    private val userManager: ContactStore,
    private val connectionManager: ConnectionManager
) : MuteStateListener {

    /**
     * Only contacts that exist and whose muted flag actually changes are touched. Unknown user ids
     * are skipped silently.
     */
    override fun applyMuted(usersListening: List<Pair<Int, MuteState>>) {
        AppLogger.d { "updateUsersListening: usersListening=$usersListening" }

        usersListening.forEach { (userId, muteState) ->
            userManager.getContact(userId)?.let { contact ->
                val isMuted = muteState == MuteState.MUTED
                if (contact.muted != isMuted) {
                    contact.muted = isMuted
                    // Runs only after a real change, so repeating the same state causes no call.
                    userManager.removeGroup(userId)
                }
            }
        }
    }

    /**
     * LISTENING sets the flag, while NONE and MUTED clear it. Any other state leaves the flag
     * untouched.
     */
    override fun applyUnmuted(channelsListening: List<Pair<Int, MuteState>>) {
        AppLogger.d { "updateChannelsListening: channelsListening=$channelsListening" }

        channelsListening.forEach { (channelId, muteState) ->
            when (muteState) {
                MuteState.LISTENING -> channelManager.setFlag(channelId,  true)
                MuteState.NONE -> channelManager.setFlag(channelId,  false)
                MuteState.MUTED -> channelManager.setFlag(channelId,  false)
                else -> Unit
            }
            // Called for every entry, whatever its state.
            channelManager.remove(channelId)
        }
    }

    override fun applyNone(usersListening: List<Pair<Int, MuteState>>) {
        AppLogger.d { "setUsersListening: usersListening=$usersListening isLocalMode=${connectionManager.isLocalMode()}" }
        // Local mode skips the server and reuses applyMuted, so only MUTED marks a contact muted.
        if (connectionManager.isLocalMode()) {
            applyMuted(usersListening)
        } else {
            val msg = NorvivexProto.UserState.newBuilder()

            // an id sent as -id - 1 clears it
            usersListening.forEach { (userId, muteState) ->
                when (muteState) {
                    // LISTENING and NONE are both sent as cleared mutes. For example, user 5 goes
                    // out as -6 and user 0 as -1, so clearing id 0 is distinct from muting it.
                    MuteState.LISTENING, MuteState.NONE -> msg.addMuteUsers((-userId - 1).toLong())
                    MuteState.MUTED -> msg.addMuteUsers(userId.toLong())
                }
            }

            // All entries share one message, so an empty list still sends a UserState with no mute
            // users.
            connectionManager.send(MessageType.UserState, msg)
        }
    }

    override fun applyMutedChannels(channelsListening: List<Pair<Int, MuteState>>) {
        AppLogger.d { "setChannelsListening: channelsListening=$channelsListening isLocalMode=${connectionManager.isLocalMode()}" }

        // Marks a channel selected only when its state is MUTED, then removes it.
        if (connectionManager.isLocalMode()) {
            channelsListening.forEach { (channelId, muteState) ->
                channelManager.setSelected(channelId, muteState == MuteState.MUTED)
                channelManager.remove(channelId)
            }
        } else {
            val msg = NorvivexProto.UserState.newBuilder()

            // an id sent as -id - 1 clears it
            channelsListening.forEach { (channelId, muteState) ->
                when (muteState) {
                    // Each channel writes to both lists: its plain id where the state applies and
                    // the cleared form in the other list. For example, channel 3 LISTENING adds 3
                    // to listening and -4 to mute.
                    MuteState.LISTENING -> msg.addListeningChannels(channelId.toLong()).addMuteChannels((-channelId - 1).toLong())
                    MuteState.NONE -> msg.addListeningChannels((-channelId - 1).toLong()).addMuteChannels((-channelId - 1).toLong())
                    MuteState.MUTED -> msg.addListeningChannels((-channelId - 1).toLong()).addMuteChannels(channelId.toLong())
                }
            }

            connectionManager.send(MessageType.UserState, msg)
        }
    }

    /**
     * toMap collapses duplicate ids to their last state. Requested ids that are not among
     * channelManager.channels are dropped.
     */
    override fun applyListening(channelsListening: List<Pair<Int, MuteState>>) {
        AppLogger.d { "setAllChannelsListening: channelsListening=$channelsListening" }

        val channelsMap = channelsListening.toMap()
        val list = mutableListOf<Pair<Int, MuteState>>()

        // keep only channels whose current state differs from the requested one
        for (c in channelManager.channels) {
            val id = c.channelId
            if (channelsMap.containsKey(id)) {
                val channel: Channel2 = channelManager.getItemAt(id)
                val newState = channelsMap[id]
                when {
                    // NONE is kept when the channel is dynamic-call active or pending. A channel
                    // that is neither is skipped.
                    newState == MuteState.NONE && (channel.isDynamicCallActive || channel.pending) -> list += id to newState
                    // LISTENING is kept unless the channel is active and not pending.
                    newState == MuteState.LISTENING && (!channel.isDynamicCallActive || channel.pending) -> list += id to newState
                    // MUTED is kept unless the channel is inactive and pending.
                    newState == MuteState.MUTED && (channel.isDynamicCallActive || !channel.pending) -> list += id to newState
                }
            }
        }

        // The filtered list goes through applyMutedChannels, so it follows the same
        // local-or-server mode check.
        applyMutedChannels(list)
    }
}
