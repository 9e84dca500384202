package repository

import app.connection2.MessageType
import com.google.gson.Gson
import com.norvivex.flex.NorvivexProto
import com.norvivex.flex.service.model.DynamicCall
import connection2.ConnectionManager

/**
 * Asks the server for a call's channel: a ChannelState whose "dynamic_call_config" (read back by
 * Channel2) names the call, its creator and the users to move in.
 */
open class CallChannelRepository(private val connectionManager: ConnectionManager) {

    fun createChannel(channelName: String, currentUserId: Int, userIds: List<Int>, outgoing: Boolean, isGroupCall: Boolean) {
        val call = DynamicCall(userIds, channelName, channelName, 0, 0, currentUserId, CALL_TIMEOUT_SECONDS, false, !outgoing)
        val builder = NorvivexProto.ChannelState.newBuilder()
            .setName(channelName)
            .addConfig(NorvivexProto.KeyValue.newBuilder().setKey(DYNAMIC_CALL_CONFIG).setValue(Gson().toJson(call)))
        connectionManager.send(MessageType.ChannelState, builder)
    }

    /** Moves a user into a channel. */
    fun moveUser(userId: Int, channelId: Int) {
        connectionManager.send(MessageType.UserState, NorvivexProto.UserState.newBuilder().setUserId(userId).setChannelId(channelId))
    }

    companion object {
        const val DYNAMIC_CALL_CONFIG = "dynamic_call_config"
        const val CALL_TIMEOUT_SECONDS = 30
    }
}
