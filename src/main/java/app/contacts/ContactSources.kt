package app.contacts

import app.channel.PlaylistView
import app.connection2.MessageSink
import app.connection2.MessageType
import app.features2.FeatureManager
import app.model.User2
import app.ptt.PttManagerImpl
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.service.managers.server_config.ServerConfigManagerImpl

/**
 * The server's user messages. A UserState adds the user (by session index) or updates its name,
 * uid, config keys and channel; ServerSync names the logged user's session and makes its channel
 * current (the channels' removeItem, logged as currentUserSync); UserRemove drops the user. The
 * directory's listener hears of each change.
 */
class ContactSources(
    private val callManager: PlaylistView,
    private val ioManager: UserManagerImpl,
    private val pttManager: PttManagerImpl,
    private val serverConfigManager: ServerConfigManagerImpl,
    private val channelManager: FeatureManager
) : MessageSink {

    /** The logged user's session, known from ServerSync; -1 before it. */
    var ownSession = -1
        private set

    override fun getExpectedTypes(): Set<MessageType?> =
        setOf(MessageType.UserState, MessageType.UserRemove, MessageType.ServerSync)

    override fun onMessage(type: MessageType, message: MessageLite) {
        when (type) {
            MessageType.UserState -> onUserState(message as NorvivexProto.UserState)
            MessageType.UserRemove -> {
                val index = (message as NorvivexProto.UserRemove).session
                val user = ioManager.getContact(index) ?: return
                ioManager.isFilterMatch(callManager, user.uid, index)
            }
            MessageType.ServerSync -> {
                ownSession = (message as NorvivexProto.ServerSync).session
                ioManager.getContact(ownSession)?.let { makeCurrent(it); callManager.removeItem(it) }
            }
            else -> {
            }
        }
    }

    private fun onUserState(state: NorvivexProto.UserState) {
        val index = state.session
        val known = ioManager.getContact(index)
        val user = known ?: ioManager.findContact(index, state.name ?: "")
        if (state.hasName()) user.username = state.name
        if (state.hasUserId()) {
            user.uid = state.userId
            user.id = state.userId
            ioManager.addContact(user)
        }
        user.isActive = true
        // a user the server announces is online; its last one, on leaving, says since when it is not
        user.online = !state.hasLastOnline()
        if (state.configCount > 0) {
            val keys = ArrayList<String>()
            for (pair in state.configList) {
                user.setStringConfig(pair.key, pair.value)
                ioManager.rename(user, pair.key, pair.value)
                keys.add(pair.key)
            }
            ioManager.setTags(user, keys)
        }
        if (index == ownSession && !user.isCurrent) makeCurrent(user)
        if (state.hasChannelId()) callManager.updateRow(user, state.channelId)
        if (known == null) {
            ioManager.listener.onUserAdd(user)
        } else {
            ioManager.removeGroup(index)
        }
    }

    private fun makeCurrent(user: User2) {
        user.current = true
        ioManager.archiveContact(user)
        ioManager.deleteContact(user)
        ioManager.listener.onCurrentUserUpdate()
        for (group in ioManager.getGroups()) group.onUserUpdated(user)
    }
}
