/*
 * Applies incoming channel protocol messages to a channel list held by a PlaylistView. onMessage
 * casts each message to its protobuf type and hands it to a handler. ChannelState either refreshes
 * an existing Channel2 and passes it to the adapter and replaceItem, or builds a new one and
 * passes it to addItem. ChannelRemove and PermissionQuery look the channel up by id and act only
 * when it is found. getExpectedTypes lists the types this sink declares; any other type reaching
 * onMessage is ignored.
 */
package app.channel

import app.connection2.MessageSink
import app.connection2.MessageType
import app.contacts.ContactStore
import app.log.AppLogger
import app.log.CrashLog
import app.model.Channel2
import com.google.protobuf.MessageLite
import com.norvivex.flex.NorvivexProto

class ChannelMessageHandler(
    private val channelManager: PlaylistView,
    private val userManager: ContactStore
) : MessageSink {

    /**
     * Each cast assumes the sender pairs the type tag with the matching protobuf class; a mismatch
     * throws ClassCastException here. Version is accepted but does nothing.
     */
    override fun onMessage(type: MessageType, msg: MessageLite) {
        when (type) {
            MessageType.ChannelRemove -> handleChannelRemove(msg as NorvivexProto.ChannelRemove)
            MessageType.ChannelState -> handleChannelState(msg as NorvivexProto.ChannelState)
            MessageType.ACL -> handleACL()
            MessageType.Version -> {
            }
            MessageType.PermissionQuery -> handlePermissionQuery(msg)
            else -> {
            }
        }
    }

    private fun handleChannelRemove(remove: NorvivexProto.ChannelRemove) {
        // An unknown id yields null, so removing a channel that was never added is a no-op.
        val channel = channelManager.getItemAt(remove.channelId)

        channel?.let {
            AppLogger.verbose { "ChannelRemove name -> ${it.name ?: "null"}" }
            channelManager.isSelected(it.channelId)
            channelManager.getAdapter().onChannelRemoved(it)
            channelManager.replaceItem(it)
        }
    }

    private fun handleChannelState(state: NorvivexProto.ChannelState) {
        // Decides between updating an existing channel and creating one; both paths apply the same
        // name, ordn, multi-channel id and config rules, but only the create path reads parent,
        // position and ctmc.
        val channel = channelManager.getItemAt(state.channelId)

        var multicast = false
        // A "br" key anywhere in the list makes the loops below also store keys that have no
        // value, as an empty string.
        for (pair in state.configList) {
            if (pair.key == "br") {
                multicast = true
            }
        }

        if (channel != null) {
            if (state.hasName()) {
                // The name is touched only when the message carries one, so a partial state keeps
                // the old name.
                val name = if (state.name != null) state.name else ""

                channel.name = name
            }

            // For example, ordn "12" gives sortId 12; a missing or non-numeric value such as "x"
            // falls back to effectiveId().
            val ordnEntry = state.configList.firstOrNull { it.key == "ordn" }?.value
            channel.sortId = ordnEntry?.toIntOrNull() ?: channel.effectiveId()

            applyMultiChannelId(state, channel)

            // Starts false on every update, so a state without a non-empty emergency key clears
            // urgent on an existing channel.
            var emergency = false
            for (config in state.configList) {
                if (!config.hasKey()) continue
                if (!config.hasValue() && !multicast) continue

                channel.putAttribute(config.key, config.value ?: "")

                // A non-empty emergency value must parse as an integer, or toInt throws out of the
                // handler.
                if ("emergency" == config.key && config.value.toString().length > 0) {
                    emergency = true
                    channel.level = config.value.toInt()
                }

                if ("no_ptt_queue" == config.key) {
                    // Only the exact string "1" sets visible; any other value clears it.
                    channel.visible = "1" == config.value
                }
            }

            CrashLog.info("f", "ChannelState name (exists) -> ${channel.name ?: "null"}")
            channel.urgent = emergency

            AppLogger.warning { "handleMessage updateChannel config=${if (channel != null) "" else null} id=${channel?.channelId}" }

            // The existing channel is reported to the adapter through onChannelAdded and then
            // passed to replaceItem.
            channelManager.getAdapter().onChannelAdded(channel)
            channelManager.replaceItem(channel)
            return
        }

        val newChannel = Channel2()
        newChannel.channelId = state.channelId

        val name = if (state.name != null) state.name else ""
        newChannel.name = name

        // These flags record only whether parent and position fields were present, while the next
        // two lines copy their values.
        newChannel.encrypted = state.hasParent()
        newChannel.muted = state.hasPosition()

        newChannel.unreadCount = state.parent
        newChannel.sortRank = state.position

        applyMultiChannelId(state, newChannel)

        val ordnEntry = state.configList.firstOrNull { it.key == "ordn" }?.value
        newChannel.sortId = ordnEntry?.toIntOrNull() ?: newChannel.effectiveId()

        CrashLog.info("f", "ChannelState name (new) -> ${newChannel.name ?: "null"}")

        for (config in state.configList) {
            if (!config.hasKey()) continue
            AppLogger.verbose { "handleMessage config key=${config.key} value=${config.value}" }
            if (!config.hasValue() && !multicast) continue

            newChannel.putAttribute(config.key, config.value ?: "")

            if ("emergency" == config.key && config.value.toString().length > 0) {
                // A new channel in emergency is also locked; the update path does not set locked.
                newChannel.urgent = true
                newChannel.locked = true
                newChannel.level = config.value.toInt()
                CrashLog.info("f", "ChannelState channel=${newChannel.name ?: "null"} EmergencyActive=true")
            }

            if ("no_ptt_queue" == config.key) {
                newChannel.visible = "1" == config.value
            }

            if ("ctmc" == config.key) {
                val crisisList = config.value
                // An empty or missing ctmc value leaves excludedIds untouched.
                if (crisisList != null && crisisList.length != 0) {
                    val ids = ArrayList<Int>()
                    // Non-numeric parts are skipped, so "3,a,7" yields [3, 7]; spaces also fail
                    // toInt, so "3, 7" yields [3].
                    for (part in crisisList.split(",").toTypedArray()) {
                        try {
                            ids.add(part.toInt())
                        } catch (e: NumberFormatException) {
                            // ignored
                        }
                    }
                    CrashLog.debug("f", "addCrisisMemberIdsToChannel: $ids")
                    newChannel.excludedIds = ids
                }
            }
        }

        AppLogger.warning { "handleMessage addChannel config=${if (newChannel != null) "" else null} id=${newChannel.channelId}" }

        // New channels go through addItem, not through the adapter callback used on update.
        channelManager.addItem(newChannel)
    }

    private fun handleACL() {
        AppLogger.verbose { "handleMessage: ACL rule came" }
    }

    private fun applyMultiChannelId(state: NorvivexProto.ChannelState, channel: Channel2) {
        // Without the field, cursor keeps whatever value the channel already had.
        if (state.hasMultiChannelId()) {
            // 0xFFFFFFFF stands for "no multi-channel"
            channel.cursor = if (state.multiChannelId.toLong() == MAX_UINT32) -1 else state.multiChannelId
        }
    }

    private fun handlePermissionQuery(query: MessageLite) {
        AppLogger.verbose { "handleMessage: PermissionQuery" }
        try {
            // Re-parses the raw bytes into PermissionQuery rather than casting; any parse or
            // lookup failure is caught below and only logged.
            val parsed = NorvivexProto.PermissionQuery.parseFrom(query.toByteArray())
            val channelId = parsed.channelId
            val permissions = parsed.permissions
            val channel = channelManager.getItemAt(channelId)

            if (channel != null) {
                val wasArchived = channel.archived
                // The flags replace the old permissions wholesale, and archived is set to true
                // after its previous value is captured for the log.
                channel.flags = permissions
                channel.archived = true
                val self = userManager.getSelected()
                val canEnter = channel.isRestrictedFor(self)
                CrashLog.debug(
                    "f",
                    "handleMessage: PermissionQuery channel=${channel.name} isPermissionUpdate=$wasArchived permissions=$permissions canEnter()=$canEnter"
                )
                channelManager.remove(channelId)
            } else {
                CrashLog.debugSentry("f", "handleMessage: channel not found: channelId=$channelId")
            }
        } catch (e: Exception) {
            CrashLog.debugSentry("f", "handleMessage exception: $e")
            e.printStackTrace()
        }
    }

    override fun getExpectedTypes(): Set<MessageType> {
        // A fresh set on each call, listing the five types onMessage handles explicitly.
        return HashSet(
            listOf(
                MessageType.Version,
                MessageType.ChannelState,
                MessageType.ChannelRemove,
                MessageType.ACL,
                MessageType.PermissionQuery
            )
        )
    }

    companion object {
        /**
         * 2^32 − 1, the largest unsigned 32-bit value, which applyMultiChannelId maps to a cursor
         * of -1.
         */
        private val MAX_UINT32: Long = 4294967295L
    }
}
